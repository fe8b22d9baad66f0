/*
 * Queries the media store's image table, and its video table unless kind is 0, and sorts each row
 * into one all-files folder and one folder per bucket display name. It then hands the whole folder
 * list and the pre-checked files to the presenter in a single showResult call. Both scans fill the
 * same folders, so a bucket that holds images and videos ends up as one folder. setFilter must be
 * called before scan to take effect.
 */
package albumcore;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.obnevio.album.bean.AlbumFile;
import com.obnevio.album.bean.AlbumFolder;
import com.obnevio.album.mvp.AlbumPresenter;

import albumfilter.MimeTypeFilter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The album's model: scans the device's media store and hands the folders to the presenter. The
 * first folder holds every file; the others hold each bucket's files, newest first.
 */
public class BookmarkType {
    private final AlbumPresenter presenter;
    /**
     * Null keeps every MIME type; a rejected row is left out of every folder and out of the
     * checked list.
     */
    private MimeTypeFilter filter;

    public BookmarkType(AlbumPresenter presenter) {
        this.presenter = presenter;
    }

    public void setFilter(MimeTypeFilter filter) {
        this.filter = filter;
    }

    /** kind 0 scans images only, any other kind images and videos; files in preChecked come back checked. */
    public void scan(Context context, int kind, ArrayList preChecked) {
        // The all-files folder always sits at index 0 and starts selected. Images are added before
        // videos, each table in its own newest-first order, so this folder is not one merged date
        // order.
        AlbumFolder all = new AlbumFolder();
        all.setName("");
        all.setSelected(true);
        // LinkedHashMap keeps bucket folders in the order their first file was met. A null display
        // name is kept as a key like any other.
        Map<String, AlbumFolder> buckets = new LinkedHashMap<>();
        ArrayList<AlbumFile> checked = new ArrayList<>();
        scanTable(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, all, buckets, preChecked, checked);
        // kind 0 runs one query; any other value, such as 1, runs both, images first.
        if (kind != 0) {
            scanTable(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, all, buckets, preChecked, checked);
        }
        ArrayList<AlbumFolder> folders = new ArrayList<>();
        folders.add(all);
        folders.addAll(buckets.values());
        presenter.showResult(folders, checked);
    }

    private void scanTable(Context context, Uri table, AlbumFolder all, Map<String, AlbumFolder> buckets,
                           ArrayList preChecked, ArrayList<AlbumFile> checked) {
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME};
        // try-with-resources closes the cursor even when reading a row throws. A null cursor skips
        // only this table, and the scan goes on.
        try (Cursor cursor = context.getContentResolver().query(table, columns, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                // The indices 0 to 4 follow the order of columns: id, path, MIME type, size and
                // bucket name.
                String mimeType = cursor.getString(2);
                if (filter != null && !filter.accept(mimeType)) {
                    continue;
                }
                AlbumFile file = new AlbumFile();
                // The content URI is the table URI with the row id appended, so id 42 in the image
                // table gives that table's URI ending in /42.
                file.setUri(ContentUris.withAppendedId(table, cursor.getLong(0)).toString());
                file.setPath(cursor.getString(1));
                file.setMimeType(mimeType);
                file.setSize(cursor.getLong(3));
                // Matching goes through contains, and so through the elements' equals. A match is
                // flagged and collected, so checked holds the hits in scan order.
                if (preChecked != null && preChecked.contains(file)) {
                    file.setChecked(true);
                    checked.add(file);
                }
                all.addFile(file);
                String bucket = cursor.getString(4);
                AlbumFolder folder = buckets.get(bucket);
                if (folder == null) {
                    folder = new AlbumFolder();
                    folder.setName(bucket);
                    buckets.put(bucket, folder);
                }
                folder.addFile(file);
            }
        }
    }
}
