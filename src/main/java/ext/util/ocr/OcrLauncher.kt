package ext.util.ocr

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.evernote.note.composer.NewNoteActivity
import com.evernote.ui.skittles.Skittle

/** Starts a new note that begins with text read from a photo. */
class OcrLauncher private constructor() {

    /** Opens the OCR note in [notebookGuid] (or the default notebook when empty); no-op without an activity. */
    fun start(activity: Activity?, notebookGuid: String?, coSpaceId: String?) {
        if (activity == null) {
            return
        }
        val intent = Intent(activity, NewNoteActivity::class.java)
        intent.putExtra("NOTE_TYPE", Skittle.OCR.ordinal)
        if (!TextUtils.isEmpty(notebookGuid)) {
            intent.putExtra("NOTEBOOK_GUID", notebookGuid)
        }
        if (!TextUtils.isEmpty(coSpaceId)) {
            intent.putExtra("EXTRA_CO_SPACE_ID", coSpaceId)
        }
        activity.startActivity(intent)
    }

    companion object {
        private val INSTANCE = OcrLauncher()

        @JvmStatic
        fun getInstance(): OcrLauncher = INSTANCE
    }
}
