package shared.utils.flavor

import app.props.AppConfig
import com.obnevio.login.AppGlobals

/** The variant of the app this build is. */
object Flavor {
    /** True for the app's own (main) variant. */
    @JvmStatic
    fun isDefault(): Boolean = AppConfig.getInstance(AppGlobals.appContext).variant == AppConfig.AppVariant.EVERNOTE
}
