package shared.app.analytics.log.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.obnevio.reminder.ReminderListActivity
import helper.android.display.DensityUtils

/**
 * Screen helpers shared by activities and fragments: dp sizes, the log tag / screen name of a
 * component, and opening the reminder list.
 */
object ActivityHelper {

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = DensityUtils.dpToPx(context, dp)

    @JvmStatic
    fun dipToPx(context: Context, dp: Int): Int = DensityUtils.dpToPx(context, dp)

    @JvmStatic
    fun dp2px(context: Context, dp: Int): Int = DensityUtils.dpToPx(context, dp)

    @JvmStatic
    fun screenNameOf(component: Any): String = component.javaClass.simpleName

    @JvmStatic
    fun getLogTag(component: Any): String = screenNameOf(component)

    @JvmStatic
    fun getLoggerTag(component: Any): String = screenNameOf(component)

    @JvmStatic
    fun openVerseReminderList(activity: Activity) {
        activity.startActivity(Intent(activity, ReminderListActivity::class.java))
    }
}
