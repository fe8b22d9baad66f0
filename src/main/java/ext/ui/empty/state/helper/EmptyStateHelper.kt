package ext.ui.empty.state.helper

import android.content.Context
import android.content.Intent
import android.view.View
import com.evernote.note.composer.NewNoteActivity
import com.evernote.ui.NoteListFragment

/** The empty note list's own actions. */
object EmptyStateHelper {

    /** A tap on the empty list starts a new note, through the list's create buttons when it has them. */
    @JvmStatic
    fun addEmptyStateClickListener(context: Context?, fragment: NoteListFragment, container: View?) {
        container?.setOnClickListener {
            val skittles = fragment.skittleHelper
            if (skittles != null) {
                skittles.createNote(Intent())
            } else if (context != null) {
                context.startActivity(Intent(context, NewNoteActivity::class.java))
            }
        }
    }
}
