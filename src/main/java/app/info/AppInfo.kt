package app.info

import android.app.Activity
import com.obnevio.verse.main.MainActivity

/**
 * Only applicationId, versionCode and homePageClass have defaults; every other field must be
 * supplied. versionCode defaults to zero.
 */
public data class AppInfo(
    /**
     * Application ID.
     */
    public val applicationId: String = "com.example.app",
    /**
     * Is given build type has configured to prod server.
     */
    public val isProd: Boolean,
    /**
     * Is given build type is public build.
     */
    public val isPublicBuild: Boolean,
    /**
     * Revision number.
     */
    public val revision: String,
    /**
     * Version code.
     */
    public val versionCode: Int = 0,
    /**
     * Version name.
     */
    public val versionName: String,
    /**
     * Referral code.
     */
    public val referralCode: String,
    /**
     * The application's homepage class.
     */
    public val homePageClass: Class<out Activity> = MainActivity::class.java,
    /**
     * The publication channel for current application.
     */
    public val channel: String
)
