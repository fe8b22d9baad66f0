package app.modules.pdf

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.core.content.FileProvider
import com.evernote.Evernote
import java.io.File

/**
 * Hands a note's PDF to the apps that take a file (the app's own new-note share target among them).
 */
class PdfUploader {

    interface UploadListener {
        fun onSuccess()

        fun onFailure()
    }

    /** Offers [file] under [title]; [notebookGuid] goes along for a receiver that files notes. */
    fun upload(title: String, notebookGuid: String, pdfTitle: String?, file: File, listener: UploadListener) {
        val context = Evernote.getAppContext()
        try {
            val uri = FileProvider.getUriForFile(context, "com.obnevio.verse", file)
            val send = Intent(Intent.ACTION_SEND)
                .setType("application/pdf")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TITLE, pdfTitle ?: title)
                .putExtra("NOTEBOOK_GUID", notebookGuid)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(Intent.createChooser(send, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: IllegalArgumentException) {
            listener.onFailure()
            return
        } catch (e: ActivityNotFoundException) {
            listener.onFailure()
            return
        }
        listener.onSuccess()
    }
}
