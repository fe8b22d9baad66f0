/*
 * Binds an Attachment into an UPDATE statement that overwrites all nine columns of the row matched
 * by hash, noteGuid, spaceGuid and userId. The same entity supplies both the new values and the
 * WHERE key, and its enum fields go through the DAO's converters as they do on insertion.
 */
package attachment;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obnevio.verse.room.AppDatabase;

import attachment.model.Attachment;

final class AttachmentUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    /**
     * Passed to the converter methods, which take the DAO as their first argument.
     */
    final AttachmentDaoImpl dao;

    AttachmentUpdateAdapter(AttachmentDaoImpl attachmentDaoImpl, AppDatabase appDatabase) {
        super(appDatabase);
        this.dao = attachmentDaoImpl;
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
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
        // Slots 1 to 9 carry the new column values in the SET order.
        statement.bindLong(9, attachment.getUserId());
        // Slots 10 to 13 take the key from the same entity, so the row is found by the entity's
        // current key values. An entity whose hash was changed matches the row stored under the
        // new hash, not the old one. A null key field binds NULL and updates nothing.
        if (attachment.getHash() == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, attachment.getHash());
        }
        if (attachment.getNoteGuid() == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, attachment.getNoteGuid());
        }
        if (attachment.getSpaceGuid() == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, attachment.getSpaceGuid());
        }
        statement.bindLong(13, attachment.getUserId());
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // With OR ABORT, a constraint violation fails this statement and undoes its changes rather
        // than replacing or skipping the row.
        return "UPDATE OR ABORT `Attachment` SET `noteGuid` = ?,`spaceGuid` = ?,`hash` = ?,`mime` = ?,`fileName` = ?,`fileSize` = ?,`downloadState` = ?,`uploadStatus` = ?,`userId` = ? WHERE `hash` = ? AND `noteGuid` = ? AND `spaceGuid` = ? AND `userId` = ?";
    }
}
