package account

import android.content.pm.ApplicationInfo
import com.obnevio.login.AppGlobals

/** What the code asks about the kind of build it runs in. */
interface BuildTypeQuery {
    fun isRelease(): Boolean
    fun isPreRelease(): Boolean
    fun isProduction(): Boolean
    fun isCrashReportingEnabled(): Boolean
    fun isExceptionReportingEnabled(): Boolean
    fun isCrashReportingDisabled(): Boolean = !isCrashReportingEnabled()
    fun isDevelopment(): Boolean
    fun isDebug(): Boolean

    /** Whether this is a free edition that gets no update prompts; this app ships one edition. */
    fun isFree(): Boolean = false

    /** Whether the app came with the device's system image. */
    fun isPreinstalled(): Boolean =
        (AppGlobals.appContext.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0
    fun isDevBuild(): Boolean = isDevelopment()
    fun isInternalBuild(): Boolean = isDebug()
    fun isReleaseBuild(): Boolean = isRelease()
    fun isDebugBuild(): Boolean = isDebug()
    fun isInternal(): Boolean = isDebug()
    fun isDebugEnabled(): Boolean = isDebug()
    fun isDebugLoggingEnabled(): Boolean = isDebug()
    fun isDebugMode(): Boolean = isDebug()
    fun isVerboseLogging(): Boolean = isDebug()
    fun allowsTestOverrides(): Boolean = isDebug()
    fun isBetaBuild(): Boolean = isPreRelease()
    fun isBeta(): Boolean = isPreRelease()
    fun isPublicBuild(): Boolean = isRelease()
    fun isPublicRelease(): Boolean = isRelease()
    fun isCiBuild(): Boolean
    fun isTestBuild(): Boolean

    /** Automated test runs show no dialogs. */
    fun shouldSuppressDialogs(): Boolean = isTestBuild()
    fun isRootCheckEnabled(): Boolean = isProduction()
    /** The editor's command console is an internal tool. */
    fun isCeCommandEnabled(): Boolean = isDebug()

    /** The device's animations are switched off (an animator duration scale of 0). */
    fun isAnimationDisabled(): Boolean =
        android.provider.Settings.Global.getFloat(AppGlobals.appContext.contentResolver,
            android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f

    /** The remote switch hiding the note menu's "export attachments"; shown unless configured. */
    fun isResourceExportHidden(): Boolean =
        com.evernote.config.AppPreferenceStore.getInstance().getBoolean("hide_resource_export", false)

    /** Whether the feature is on for the account on this device. */
    fun isEnabled(feature: com.evernote.util.Features.Feature, account: com.evernote.client.Account?): Boolean =
        com.evernote.util.Features.isEnabled(feature, account)

    fun isFeatureEnabled(context: android.content.Context?, feature: com.evernote.util.Features.Feature, account: com.evernote.client.Account?): Boolean =
        isEnabled(feature, account)

    fun isFeatureAvailable(feature: com.evernote.util.Features.Feature, account: com.evernote.client.Account?): Boolean =
        isEnabled(feature, account)

    /** The device has a camera. */
    fun hasCamera(context: android.content.Context?): Boolean =
        (context ?: com.obnevio.login.AppGlobals.appContext).packageManager.hasSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_ANY)

    /** The multi-shot camera runs on any device with a camera. */
    fun isMultishotSupported(context: android.content.Context?): Boolean = hasCamera(context)

    /** The device has a microphone to record with. */
    fun isAudioRecordingSupported(context: android.content.Context?): Boolean =
        (context ?: com.obnevio.login.AppGlobals.appContext).packageManager.hasSystemFeature(android.content.pm.PackageManager.FEATURE_MICROPHONE)
    /** Business cards are scanned with the camera. */
    fun isBusinessCardsAvailable(context: android.content.Context?): Boolean = hasCamera(context)
    fun isStrictModeEnabled(): Boolean = isDebug()

    /** Collect (notes from the photos the user takes) is on for the devices its experiment puts in the collect group. */
    fun isCollectEnabled(): Boolean = com.evernote.client.gtm.tests.CollectTest.getCollectTestGroup().isCollectEnabled()

    /**
     * Whether the feature switch [key] is on in the app's preferences (on until turned off). [maxWaitMillis] is how
     * long the caller may wait for the value; the preferences answer at once.
     */
    fun checkFeature(key: String, maxWaitMillis: Long): Boolean =
        com.evernote.PreferenceUtil.getPreferences().getBoolean(key, true)
}
