/*
 * Room data access for attachment rows, always filtered by space, note and user id. Inserts use
 * REPLACE, so inserting a row whose primary key already exists overwrites it rather than failing.
 */
package attachment

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import attachment.model.Attachment

@Dao
interface AttachmentDao {
    @Query("SELECT * FROM attachment WHERE spaceGuid = :spaceId AND noteGuid = :noteId AND userId = :userId")
    suspend fun queryAttachments(
        spaceId: String,
        noteId: String,
        userId: Int
    ): Array<Attachment>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAttachments(vararg attachments: Attachment)

    /**
     * resId is compared against the hash column, and downloadStatus must equal the stored download
     * state exactly for a row to match.
     */
    @Query("SELECT * FROM attachment WHERE spaceGuid = :spaceId AND noteGuid = :noteId AND hash = :resId AND downloadState = :downloadStatus AND userId = :userId")
    suspend fun queryByResource(
        spaceId: String,
        noteId: String,
        resId: String,
        downloadStatus: String,
        userId: Int
    ): Array<Attachment>
}
