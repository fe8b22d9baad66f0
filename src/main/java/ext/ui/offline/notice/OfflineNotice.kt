package ext.ui.offline.notice

import com.evernote.ui.helper.DisplayUtils
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R

/** The notice a list shows while the device has no network. */
object OfflineNotice {

    /** The notice text, or an empty text while online. */
    @JvmStatic
    fun getText(): String {
        val context = AppGlobals.appContext
        return if (DisplayUtils.isNetworkUnavailable(context)) context.getString(R.string.offline_check_your_connection) else ""
    }
}
