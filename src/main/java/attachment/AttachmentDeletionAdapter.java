/*
 * Binds the key of an Attachment into a Room DELETE statement that removes the row whose hash,
 * noteGuid, spaceGuid and userId all match the entity; the entity's other fields are ignored.
 */
package attachment;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obnevio.verse.room.AppDatabase;

import attachment.model.Attachment;

final class AttachmentDeletionAdapter extends EntityDeletionOrUpdateAdapter {
    AttachmentDeletionAdapter(AppDatabase appDatabase) {
        super(appDatabase);
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        Attachment attachment = (Attachment) entity;
        // Slots follow the WHERE clause order (hash, noteGuid, spaceGuid, userId), not the column
        // order used by insert. A null key field binds NULL, which = never matches, so nothing is
        // deleted.
        if (attachment.getHash() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, attachment.getHash());
        }
        if (attachment.getNoteGuid() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, attachment.getNoteGuid());
        }
        if (attachment.getSpaceGuid() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, attachment.getSpaceGuid());
        }
        statement.bindLong(4, attachment.getUserId());
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM `Attachment` WHERE `hash` = ? AND `noteGuid` = ? AND `spaceGuid` = ? AND `userId` = ?";
    }
}
