/*
 * Starts FocusActivity with the deep link as a view intent from the application context, which has
 * no activity task, so FLAG_ACTIVITY_NEW_TASK is required.
 */
package ext.feature.profile

import android.content.Intent
import android.net.Uri
import com.obnevio.login.AppGlobals
import com.obnevio.task.tomato.focus.FocusActivity

/** Opens the app on a profile deep link. */
object ProfileDeeplinkHelper {

    @JvmStatic
    fun handle(data: Uri) {
        val context = AppGlobals.application
        context.startActivity(
            Intent(Intent.ACTION_VIEW, data, context, FocusActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
