/*
 * Reads and writes Attachment rows through Room. The constructor builds statement adapters over
 * one database. insertAttachments writes a batch inside a single transaction, and the two query
 * methods bind filter values, read each cursor row into an Attachment and return an array. Every
 * method runs its work through CoroutinesRoom.execute, so it hands back a suspended result
 * delivered through the continuation rather than the data itself. The static converters map
 * DownloadState and UploadStatus to and from the exact text stored in the table: the insertion and
 * update adapters call the to-string pair, and both query methods call the from-string pair.
 */
package attachment;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.obnevio.verse.room.AppDatabase;

import kotlin.Unit;

import download.DownloadState;

import attachment.model.Attachment;
import attachment.model.UploadStatus;

import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class AttachmentDaoImpl implements AttachmentDao {
    /**
     * Every statement and query below runs against this one database.
     */
    private final RoomDatabase database;
    /**
     * Holds the INSERT OR REPLACE statement that insertAttachments reuses for each insert; it is
     * the only adapter kept in a field.
     */
    private final EntityInsertionAdapter<Attachment> insertionAdapter;

    public AttachmentDaoImpl(AppDatabase appDatabase) {
        this.database = appDatabase;
        this.insertionAdapter = new AttachmentInsertionAdapter(this, appDatabase);
        new AttachmentDeletionAdapter(appDatabase);
        new AttachmentUpdateAdapter(this, appDatabase);
    }

    @Override // attachment.AttachmentDao
    public final Object insertAttachments(final Attachment[] attachments, Continuation<? super Unit> continuation) {
        // The true flag makes Room run the callable as a transactional write, unlike the reads
        // below, which pass false.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public final Unit call() throws Exception {
                // The whole array is inserted between beginTransaction and endTransaction, so the
                // batch is all-or-nothing. If any row throws, setTransactionSuccessful is never
                // reached and endTransaction rolls every row of the batch back.
                AttachmentDaoImpl.this.database.beginTransaction();
                try {
                    AttachmentDaoImpl.this.insertionAdapter.insert(attachments);
                    AttachmentDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // endTransaction sits in finally so the transaction is closed on success and
                    // on failure alike; without it the connection would be left inside an open
                    // transaction.
                    AttachmentDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // attachment.AttachmentDao
    public final Object queryAttachments(String spaceGuid, String noteGuid, int userId, Continuation<? super Attachment[]> continuation) {
        // Borrows a pooled query with three argument slots; it must be released once, which the
        // finally block inside the callable does after the cursor is read. Slot numbers start at 1
        // and follow the order of the ? marks.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM attachment WHERE spaceGuid = ? AND noteGuid = ? AND userId = ?", 3);
        // A null guid binds SQL NULL, and since spaceGuid = NULL is never true in SQL, a null
        // argument matches no rows and yields an empty array.
        if (spaceGuid == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, spaceGuid);
        }
        if (noteGuid == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, noteGuid);
        }
        acquire.bindLong(3, userId);
        // The read runs outside a transaction and carries a cancellation signal, so cancelling the
        // calling coroutine can abort the query.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<Attachment[]>() {
            @Override // java.util.concurrent.Callable
            public final Attachment[] call() throws Exception {
                Attachment[] attachmentArr;
                int i;
                Cursor query = DBUtil.query(AttachmentDaoImpl.this.database, acquire, false, null);
                try {
                    // Column positions are looked up by name once per query, not once per row; a
                    // missing column throws before any row is read.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "noteGuid");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "spaceGuid");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "hash");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "mime");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "fileName");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "fileSize");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "downloadState");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "uploadStatus");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "userId");
                    // The array is sized from the row count up front and i walks it in step with
                    // the cursor; for example, three matching rows give a length-3 array filled at
                    // indices 0, 1 and 2. No matching rows give an empty array, never null.
                    attachmentArr = new Attachment[query.getCount()];
                    i = 0;
                    while (query.moveToNext()) {
                        String rowNoteGuid = query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow);
                        String rowSpaceGuid = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                        String rowHash = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                        String rowMime = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                        String rowFileName = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                        // fileSize keeps NULL as a null Long instead of reading it through
                        // getLong.
                        Long rowFileSize = query.isNull(columnIndexOrThrow6) ? null : Long.valueOf(query.getLong(columnIndexOrThrow6));
                        // The stored state texts go through the converters, which turn a null text
                        // into a null enum. Unrecognised text throws IllegalArgumentException,
                        // which aborts the whole read and leaves the finally block to clean up.
                        attachmentArr[i] = new Attachment(rowNoteGuid, rowSpaceGuid, rowHash, rowMime, rowFileName, rowFileSize, AttachmentDaoImpl.stringToDownloadState(AttachmentDaoImpl.this, query.getString(columnIndexOrThrow7)), AttachmentDaoImpl.stringToUploadStatus(AttachmentDaoImpl.this, query.getString(columnIndexOrThrow8)), query.getInt(columnIndexOrThrow9));
                        i++;
                    }
                    return attachmentArr;
                } finally {
                    // The cursor is closed and the pooled query released on every exit, including
                    // converter exceptions.
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    @Override // attachment.AttachmentDao
    public final Object queryByResource(String spaceGuid, String noteGuid, String hash, String downloadState, int userId, Continuation<? super Attachment[]> continuation) {
        // Follows the same read path as queryAttachments but also filters on hash and
        // downloadState. downloadState is compared as raw text, so callers must pass the exact
        // stored spelling such as "loaded", not an enum value.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM attachment WHERE spaceGuid = ? AND noteGuid = ? AND hash = ? AND downloadState = ? AND userId = ?", 5);
        if (spaceGuid == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, spaceGuid);
        }
        if (noteGuid == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, noteGuid);
        }
        if (hash == null) {
            acquire.bindNull(3);
        } else {
            acquire.bindString(3, hash);
        }
        // A null in any of the four string arguments binds NULL, which an = comparison never
        // matches, so the result is empty.
        if (downloadState == null) {
            acquire.bindNull(4);
        } else {
            acquire.bindString(4, downloadState);
        }
        acquire.bindLong(5, userId);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<Attachment[]>() {
            @Override // java.util.concurrent.Callable
            public final Attachment[] call() throws Exception {
                Attachment[] attachmentArr;
                int i;
                Cursor query = DBUtil.query(AttachmentDaoImpl.this.database, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "noteGuid");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "spaceGuid");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "hash");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "mime");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "fileName");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "fileSize");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "downloadState");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "uploadStatus");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "userId");
                    attachmentArr = new Attachment[query.getCount()];
                    i = 0;
                    while (query.moveToNext()) {
                        String rowNoteGuid = query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow);
                        String rowSpaceGuid = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                        String rowHash = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                        String rowMime = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                        String rowFileName = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                        Long rowFileSize = query.isNull(columnIndexOrThrow6) ? null : Long.valueOf(query.getLong(columnIndexOrThrow6));
                        // Rows are built exactly as in queryAttachments, with the same converters
                        // and the same exception on unknown state text.
                        attachmentArr[i] = new Attachment(rowNoteGuid, rowSpaceGuid, rowHash, rowMime, rowFileName, rowFileSize, AttachmentDaoImpl.stringToDownloadState(AttachmentDaoImpl.this, query.getString(columnIndexOrThrow7)), AttachmentDaoImpl.stringToUploadStatus(AttachmentDaoImpl.this, query.getString(columnIndexOrThrow8)), query.getInt(columnIndexOrThrow9));
                        i++;
                    }
                    return attachmentArr;
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    /**
     * Stores each DownloadState as its constant's own name, so the stored text equals the enum
     * spelling. These strings must stay in step with stringToDownloadState, or stored rows stop
     * converting back. A null state passes through as null.
     */
    static String downloadStateToString(AttachmentDaoImpl dao, DownloadState downloadState) {
        if (downloadState == null) {
            return null;
        }
        switch (downloadState) {
            case unknown:
                return "unknown";
            case unloaded:
                return "unloaded";
            case loaded:
                return "loaded";
            case loading:
                return "loading";
            case error:
                return "error";
            default:
                // Reached for any constant not listed above, so a new DownloadState value needs
                // its own case here before it can be stored.
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: ".concat(String.valueOf(downloadState)));
        }
    }

    /**
     * Inverse of downloadStateToString; for example, "loading" gives DownloadState.loading.
     * Matching is exact and case-sensitive, so "Loaded" throws.
     */
    static DownloadState stringToDownloadState(AttachmentDaoImpl dao, String value) {
        if (value == null) {
            return null;
        }
        switch (value) {
            case "loaded":
                return DownloadState.loaded;
            case "unknown":
                return DownloadState.unknown;
            case "unloaded":
                return DownloadState.unloaded;
            case "error":
                return DownloadState.error;
            case "loading":
                return DownloadState.loading;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
        }
    }

    /**
     * Stores each UploadStatus as its full constant name; for example, UPLOAD_STATUS_UPLOADED
     * becomes "UPLOAD_STATUS_UPLOADED". A null status passes through as null.
     */
    static String uploadStatusToString(AttachmentDaoImpl dao, UploadStatus uploadStatus) {
        if (uploadStatus == null) {
            return null;
        }
        switch (uploadStatus) {
            case UPLOAD_STATUS_UPLOADING:
                return "UPLOAD_STATUS_UPLOADING";
            case UPLOAD_STATUS_UPLOADED:
                return "UPLOAD_STATUS_UPLOADED";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: ".concat(String.valueOf(uploadStatus)));
        }
    }

    /**
     * Inverse of uploadStatusToString, using exact equals checks; any text other than the two
     * constant names throws.
     */
    static UploadStatus stringToUploadStatus(AttachmentDaoImpl dao, String value) {
        if (value == null) {
            return null;
        }
        if (value.equals("UPLOAD_STATUS_UPLOADING")) {
            return UploadStatus.UPLOAD_STATUS_UPLOADING;
        }
        if (value.equals("UPLOAD_STATUS_UPLOADED")) {
            return UploadStatus.UPLOAD_STATUS_UPLOADED;
        }
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
    }
}
