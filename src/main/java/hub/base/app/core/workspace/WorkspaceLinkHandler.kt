package hub.base.app.core.workspace

import android.app.Activity
import android.content.Intent
import com.evernote.ui.workspace.detail.WorkspaceDetailActivity

/** Opens the space a `.../spaces/<spaceGuid>` link names. */
object WorkspaceLinkHandler {

    @JvmStatic
    fun open(activity: Activity, intent: Intent) {
        val segments = intent.data?.pathSegments ?: return
        val spaces = segments.indexOf("spaces")
        if (spaces < 0 || segments.size <= spaces + 1) {
            return
        }
        activity.startActivity(
            Intent(activity, WorkspaceDetailActivity::class.java).putExtra("EXTRA_WORKSPACE_GUID", segments[spaces + 1])
        )
    }
}
