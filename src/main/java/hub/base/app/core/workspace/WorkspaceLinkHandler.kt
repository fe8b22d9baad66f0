package hub.base.app.core.workspace

import android.app.Activity
import android.content.Intent
import com.evernote.database.dao.WorkspaceDao
import com.evernote.ui.workspace.detail.WorkspaceDetailFragment
import com.obnevio.login.AppGlobals

/** Opens the space a `.../spaces/<spaceGuid>` link names. */
object WorkspaceLinkHandler {

    @JvmStatic
    fun open(activity: Activity, intent: Intent) {
        val segments = intent.data?.pathSegments ?: return
        val spaces = segments.indexOf("spaces")
        if (spaces < 0 || segments.size <= spaces + 1) {
            return
        }
        val account = AppGlobals.accountManager.account
        val guid = segments[spaces + 1]
        // The detail screen needs the space's name: the one the account keeps, else none yet.
        val name = runCatching { WorkspaceDao(account).workspace(guid).blockingFirst().workspace.name }.getOrDefault("")
        activity.startActivity(WorkspaceDetailFragment.createIntent(account, guid, name))
    }
}
