package attachment

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.obnevio.verse.AndroidHost
import attachment.model.Attachment
import attachment.model.UploadStatus
import com.obnevio.verse.room.AppDatabase
import download.DownloadState
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The editor's attachment rows, in the database the program builds (Room finds AppDatabase_Impl). */
@RunWith(AndroidHost::class)
@Config(application = Application::class)
class AttachmentDaoTest {
    private val db = Room.databaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java, "versedb").build()
    private val dao = db.getPageDao()

    private fun row(hash: String, state: DownloadState, user: Int = 7, upload: UploadStatus = UploadStatus.UPLOAD_STATUS_UPLOADED) =
        Attachment("note", "space", hash, "image/png", "$hash.png", 10L, state, upload, user)

    @After
    fun close() = db.close()

    @Test
    fun rowsComeBackByNoteForTheirUserAndByLoadedResource() = runBlocking {
        dao.insertAttachments(row("a", DownloadState.loaded), row("b", DownloadState.unloaded), row("c", DownloadState.loaded, user = 8))
        assertEquals(setOf("a", "b"), dao.queryAttachments("space", "note", 7)!!.map { it.hash }.toSet())
        assertEquals(listOf(row("a", DownloadState.loaded)), dao.queryByResource("space", "note", "a", DownloadState.loaded.name, 7).toList())
        assertEquals(0, dao.queryByResource("space", "note", "b", DownloadState.loaded.name, 7).size)
    }

    @Test
    fun aRowWithTheSameKeyIsReplaced() = runBlocking {
        dao.insertAttachments(row("a", DownloadState.loading, upload = UploadStatus.UPLOAD_STATUS_UPLOADING))
        dao.insertAttachments(row("a", DownloadState.loaded))
        assertEquals(listOf(row("a", DownloadState.loaded)), dao.queryAttachments("space", "note", 7)!!.toList())
    }
}
