package albumlistener;

import com.obnevio.album.bean.AlbumFile;

/** A tap on an album grid cell; position 0 is the camera cell, with a null file. */
public interface OnAlbumItemClickListener {
    void onItemClick(AlbumFile albumFile, int position);
}
