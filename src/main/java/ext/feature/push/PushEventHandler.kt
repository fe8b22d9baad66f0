package ext.feature.push

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.obnevio.login.AppGlobals
import com.obnevio.task.tomato.focus.FocusActivity

/**
 * Opens the screens that push notifications and shared links point at.
 */
class PushEventHandler {

    /** Hands a co-space join/apply link to the join screen. */
    fun joinCospace(url: String) {
        val context = AppGlobals.application
        context.startActivity(
            Intent().setClassName(context, "com.obnevio.profile.join.ApplyJoinActivity")
                .putExtra("scheme", url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /** Brings up the app with the notification's detail link. */
    fun openPushDetail(data: Uri) {
        val context = AppGlobals.application
        context.startActivity(
            Intent(Intent.ACTION_VIEW, data, context, FocusActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /** Brings up the app with the transcription link of a recording. */
    fun openTranscription(activity: Activity, data: Uri) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, data, activity, FocusActivity::class.java))
    }

    companion object {
        @Volatile
        private var instance: PushEventHandler? = null

        @JvmStatic
        fun getInstance(): PushEventHandler? = instance

        @JvmStatic
        fun setInstance(handler: PushEventHandler) {
            instance = handler
        }
    }
}
