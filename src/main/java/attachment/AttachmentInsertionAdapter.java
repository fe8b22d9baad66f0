/*
 * Turns an Attachment into the nine bound values of the INSERT OR REPLACE statement that
 * AttachmentDaoImpl keeps in a field and runs for insertAttachments. Enum fields are written
 * through the DAO's static converters, so their text matches what the query methods read back.
 */
package attachment;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obnevio.verse.room.AppDatabase;

import attachment.model.Attachment;

final class AttachmentInsertionAdapter extends EntityInsertionAdapter {
    /**
     * Passed to the converter methods, which take the DAO as their first argument.
     */
    final AttachmentDaoImpl dao;

    AttachmentInsertionAdapter(AttachmentDaoImpl attachmentDaoImpl, AppDatabase appDatabase) {
        super(appDatabase);
        this.dao = attachmentDaoImpl;
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        Attachment attachment = (Attachment) entity;
        if (attachment.getNoteGuid() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, attachment.getNoteGuid());
        }
        if (attachment.getSpaceGuid() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, attachment.getSpaceGuid());
        }
        if (attachment.getHash() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, attachment.getHash());
        }
        if (attachment.getMime() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, attachment.getMime());
        }
        if (attachment.getFileName() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, attachment.getFileName());
        }
        if (attachment.getFileSize() == null) {
            statement.bindNull(6);
        } else {
            statement.bindLong(6, attachment.getFileSize());
        }
        // Null enums are bound as NULL here before the converter is called, so the converter's own
        // null branch is not relied on.
        if (attachment.getDownloadState() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, AttachmentDaoImpl.downloadStateToString(this.dao, attachment.getDownloadState()));
        }
        if (attachment.getUploadStatus() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, AttachmentDaoImpl.uploadStatusToString(this.dao, attachment.getUploadStatus()));
        }
        // userId is a primitive and is bound on every row. The binding order 1 to 9 must match the
        // column list in createQuery.
        statement.bindLong(9, attachment.getUserId());
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // With OR REPLACE, an existing row that clashes on a unique constraint is deleted and
        // replaced by the new one instead of failing the batch.
        return "INSERT OR REPLACE INTO `Attachment` (`noteGuid`,`spaceGuid`,`hash`,`mime`,`fileName`,`fileSize`,`downloadState`,`uploadStatus`,`userId`) VALUES (?,?,?,?,?,?,?,?,?)";
    }
}
