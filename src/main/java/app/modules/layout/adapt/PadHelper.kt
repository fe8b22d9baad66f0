package app.modules.layout.adapt

import android.app.Activity
import com.evernote.util.DeviceUtil

/** Whether an activity uses the tablet layout. */
object PadHelper {
    fun isPadLayout(activity: Activity?): Boolean = activity != null && DeviceUtil.isTablet()
}
