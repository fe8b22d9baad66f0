package app.common.note

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.evernote.note.composer.NewNoteActivity
import com.evernote.ui.skittles.NoteType
import com.evernote.ui.skittles.Skittle
import com.obnevio.verse.R

/** The kinds of note the create-note menu offers and the intents that start them. */
object NoteTypeHelper {

    /** The menu's note kinds; inside a co-space only text and camera notes. */
    @JvmStatic
    fun getNoteTypes(coSpaceId: String?): List<NoteType> {
        val all = listOf(
            NoteType(R.string.note, R.drawable.ic_list_bar_text_note, Skittle.TEXT),
            NoteType(R.string.camera, R.drawable.ic_list_bar_camera, Skittle.CAMERA),
            NoteType(R.string.reminders, R.drawable.ic_list_bar_reminder, Skittle.REMINDER),
            NoteType(R.string.ocr, R.drawable.ic_list_bar_camera, Skittle.OCR),
            NoteType(R.string.handwriting, R.drawable.ic_list_bar_handwriting, Skittle.HANDWRITING),
            NoteType(R.string.audio_recording, R.drawable.ic_list_bar_audio, Skittle.AUDIO),
            NoteType(R.string.attachments, R.drawable.ic_list_bar_attachment, Skittle.ATTACHMENT)
        )
        return if (TextUtils.isEmpty(coSpaceId)) all else all.filter { it.skittle == Skittle.TEXT || it.skittle == Skittle.CAMERA }
    }

    /**
     * Fills [intent] to start a new note of the kind, in the co-space notebook when one is given.
     * OCR makes no note here: null.
     */
    @JvmStatic
    fun createNoteIntent(
        context: Context, intent: Intent, skittle: Skittle, fromCreateMenu: Boolean,
        coSpaceId: String?, coSpaceNotebookId: String?
    ): Intent? {
        if (skittle == Skittle.OCR) {
            return null
        }
        intent.setClass(context, NewNoteActivity::class.java)
        intent.putExtra("NOTE_TYPE", skittle.ordinal)
        intent.putExtra("FROM_CREATE_MENU", fromCreateMenu)
        if (!TextUtils.isEmpty(coSpaceId)) {
            intent.putExtra("EXTRA_CO_SPACE_ID", coSpaceId)
            if (!TextUtils.isEmpty(coSpaceNotebookId)) {
                intent.putExtra("NOTEBOOK_GUID", coSpaceNotebookId)
            }
        }
        return intent
    }

    /** A new note replaces an editor already on top instead of stacking another. */
    @JvmStatic
    fun prepareIntent(intent: Intent?) {
        intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }
}
