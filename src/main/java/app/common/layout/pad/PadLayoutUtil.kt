package app.common.layout.pad

import android.app.Activity
import android.content.res.Configuration
import com.evernote.util.DeviceUtil

/** Whether an activity shows the tablet's side-by-side layout (a tablet held in landscape). */
object PadLayoutUtil {
    fun isPadLandscape(activity: Activity?): Boolean =
            activity != null && DeviceUtil.isTablet() &&
                    activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}
