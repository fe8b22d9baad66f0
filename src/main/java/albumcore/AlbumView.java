package albumcore;

import com.obnevio.album.bean.AlbumFile;
import com.obnevio.album.bean.AlbumFolder;

import java.util.ArrayList;

/** The album screen as its presenter sees it: it receives the scanned folders. */
public interface AlbumView {
    void onDataLoaded(ArrayList<AlbumFolder> folders, ArrayList<AlbumFile> checkedFiles);
}
