/*
 * Runs one of three deferred actions when executed, picked by deferredType, casting arg1 and arg2
 * to the types that action expects.
 */
package androidx.profileinstaller

import android.content.Context
import android.widget.FrameLayout

import com.obnevio.verse.editor.ce.event.CeEventContext
import com.obnevio.verse.editor.ce.event.EditTableColumnTitleEvent

class DeferredRunnable(
    @JvmField val deferredType: Int,
    @JvmField val arg1: Any?,
    @JvmField val arg2: Any?
) : Runnable {

    override fun run() {
        // Type 0 passes the Context to the initializer, and type 1 ignores arg1. Any other value
        // edits a table column title. A mismatched argument throws ClassCastException at run time.
        when (deferredType) {
            0 -> (arg1 as ProfileInstallerInitializer).installAfterDelay(arg2 as Context)
            1 -> {
                // removes the permission explanation overlay from the content parent
                val contentParent = arg2 as FrameLayout
                runCatching { contentParent.removeView(contentParent.findViewWithTag("PermissionExplainLayer")) }
            }
            else -> {
                val context = arg1 as CeEventContext
                // Nothing happens when the context has no editNoteFragment.
                context.editNoteFragment?.editTableColumnTitle(arg2 as EditTableColumnTitleEvent)
            }
        }
    }
}
