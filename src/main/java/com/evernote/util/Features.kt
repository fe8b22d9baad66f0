/*
 * Decides, for each Feature, whether it is on, from a device check, the account's state or an app
 * setting. isEnabled is a when expression over the enum, so it must cover every constant; a new
 * constant without a branch does not compile.
 */
package com.evernote.util

import android.content.pm.PackageManager
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import com.evernote.client.Account
import com.obnevio.login.AppGlobals

/** The app features that depend on the device or the account. */
object Features {

    enum class Feature {
        FINGERPRINT,
        WORKSPACES,
        RICH_LINKS,
        MULTISHOT_CAMERA,
        PDF_ANNOTATION,
        NEW_DRAWER,
        OFFLINE_NOTEBOOK,
        IN_NOTE_SEARCH,
        WEB_CLIPPER,
        PRICING_DEBUG_LOGGING,
        RENAME_THREADS,
        VIDEO_CAPTURE,
        PAGE_CAMERA,
        POST_IT,
        CAMERA_PDF_CREATION,
        CONTEXT,
        APP_INDEXING,
        EMAIL_CONFIRMATION
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun isEnabled(feature: Feature, account: Account?): Boolean = when (feature) {
        // True when fingerprint hardware is present, whether or not a finger is enrolled; the
        // suppression above covers this deprecated compat class.
        Feature.FINGERPRINT -> FingerprintManagerCompat.from(AppGlobals.appContext).isHardwareDetected
        // A null account counts as logged out, so these are off without an account.
        Feature.WORKSPACES, Feature.RICH_LINKS, Feature.RENAME_THREADS -> account != null && account.isLoggedIn()
        Feature.MULTISHOT_CAMERA, Feature.PAGE_CAMERA, Feature.POST_IT -> AppGlobals.appContext.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
        // Needs both a logged-in account and a camera facing either way.
        Feature.VIDEO_CAPTURE -> account != null && account.isLoggedIn() &&
            AppGlobals.appContext.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
        // With no account these are off; otherwise the account must be premium or higher.
        Feature.PDF_ANNOTATION, Feature.OFFLINE_NOTEBOOK, Feature.CAMERA_PDF_CREATION, Feature.CONTEXT -> account != null && account.info().isPremiumOrAbove()
        Feature.NEW_DRAWER -> true
        Feature.IN_NOTE_SEARCH, Feature.WEB_CLIPPER, Feature.EMAIL_CONFIRMATION -> account != null && account.isLoggedIn()
        // Follows the build's debug flag, not the account.
        Feature.PRICING_DEBUG_LOGGING -> AppGlobals.featureUtil.isDebug()
        Feature.APP_INDEXING -> com.evernote.AppSettings.PLAY_SERVICES_AVAILABLE.value()
    }
}
