package settings

import android.content.Context
import android.content.SharedPreferences
import com.obnevio.login.AppGlobals

/** The app's default shared preferences. */
class DefaultAppSettings(
    context: Context = AppGlobals.appContext
) : SharedPreferences by context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
