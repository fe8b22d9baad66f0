/*
 * Drives the security settings screen. It inflates the security preferences, puts the screen
 * behind the PIN lock activity, and manages the fingerprint toggle. On first creation onCreate
 * starts PinLockActivity for a result, either to check an existing PIN or to set one up. A
 * blackout view hides the settings during the check until onActivityResult removes it, and
 * cancelling either flow closes the screen through finishPreferenceActivity. The fingerprint
 * toggle is tested against biometricManager before it may turn on, and onResume and
 * enableFingerprintIfSetup write AppSettings.FINGERPRINT and the checkbox together so they stay in
 * step.
 */
package com.evernote.ui.securitypreference

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.preference.Preference
import android.preference.PreferenceScreen
import android.preference.TwoStatePreference
import android.provider.Settings
import android.view.View

import androidx.annotation.VisibleForTesting

import com.evernote.AppSettings
import com.evernote.Evernote
import com.evernote.client.tracker.EventTracker2
import com.evernote.ui.pinlock.FingerprintAuthenticator as BiometricManager
import com.evernote.shared.base.app.component.ComponentInjector
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.ui.EvernotePreferenceFragment
import com.evernote.ui.pinlock.LockedActivityHider
import com.evernote.ui.pinlock.PinLockActivity
import com.evernote.ui.pinlock.PinLockHelper
import com.obnevio.login.AppGlobals
import com.evernote.util.Features
import com.evernote.util.SnackbarUtils
import com.evernote.util.ToastUtils
import com.google.android.material.snackbar.Snackbar
import com.obnevio.verse.R
import helper.android.display.DensityUtils

open class SecurityPreferenceFragment : EvernotePreferenceFragment() {

    /**
     * Assigned in onCreate even when the fingerprint feature is off and the preference has been
     * removed from the screen, because onResume and enableFingerprintIfSetup still set its checked
     * state.
     */
    private lateinit var fingerprintPreference: TwoStatePreference
    /**
     * Created in onCreate from mActivity; finishPreferenceActivity checks isInitialized before
     * using it, so a call that comes before this assignment does not throw.
     */
    protected lateinit var lockedActivityHider: LockedActivityHider
    /**
     * Filled in by ComponentInjector in onCreate; it must be injected before the fingerprint
     * change listener, onResume or onActivityResult read it.
     */
    @VisibleForTesting
    lateinit var biometricManager: BiometricManager

    /**
     * One listener shared by the preferences it is attached to, dispatching on preference.key;
     * returning true marks the click as handled, while false lets the preference run its own
     * default click behaviour.
     */
    private val pinClickListener = object : Preference.OnPreferenceClickListener {
        override fun onPreferenceClick(preference: Preference): Boolean {
            when (preference.key) {
                AppSettings.PIN_SHOW_WIDGET.key() -> {
                    // Only broadcasts that the widget setting changed; it does not read or write
                    // the setting itself.
                    DensityUtils.sendBroadcast(Evernote.getAppContext(), Intent("com.obnevio.action.ACTION_PIN_SHOW_WIDGET_CHANGED"))
                    return true
                }
                "DISABLE_PIN" -> {
                    // Disables the lock, confirms with a toast, then leaves the screen through
                    // finishPreferenceActivity, which also clears any blackout view on API 24 and
                    // above.
                    PinLockHelper.disable(Evernote.getAppContext())
                    ToastUtils.showToast(R.string.pinlock_deactivated, 0, 0)
                    finishPreferenceActivity()
                    return true
                }
                "SET_PIN" -> {
                    val intent = Intent()
                    intent.setClass(Evernote.getAppContext(), PinLockActivity::class.java)
                    // MODE 2 is the same value onCreate passes when it starts the flow under
                    // REQUEST_CODE_PIN_LOCK_SETUP, but this launch uses plain startActivity, so no
                    // result reaches onActivityResult.
                    intent.putExtra("MODE", 2)
                    startActivity(intent)
                    return true
                }
                "PIN_TIMEOUT" -> return false
                else -> return true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any findPreference call below, since those keys are looked up in this
        // resource.
        addPreferencesFromResource(R.xml.security_preferences)
        ComponentInjector.get(activity, SecurityPreferenceComponent::class.java).inject(this)
        // Skipped when restoring from saved state, so the support event is tracked once per visit
        // rather than on every recreation.
        if (savedInstanceState == null) {
            EventTracker2.trackStateEvent("fingerprint",
                    "support",
                    if (AppGlobals.features().isEnabled(Features.Feature.FINGERPRINT, account)) "yes" else "no",
                    0)
        }

        lockedActivityHider = LockedActivityHider(mActivity)

        // The cast requires the resource to declare this key as a TwoStatePreference.
        fingerprintPreference = findPreference(AppSettings.FINGERPRINT.key()) as TwoStatePreference
        // When the feature is off the toggle is removed from the "security" screen and no change
        // listener is attached.
        if (!AppGlobals.features().isEnabled(Features.Feature.FINGERPRINT, account)) {
            (findPreference("security") as PreferenceScreen).removePreference(fingerprintPreference)
        } else {
            fingerprintPreference.onPreferenceChangeListener =
                    object : Preference.OnPreferenceChangeListener {
                        // Returning false rejects the change, so the toggle keeps its old state,
                        // while true lets the new value be saved. Turning off always passes;
                        // turning on needs a secure lock screen first and then an enrolled
                        // fingerprint, and the first failed check chooses the message.
                        override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
                            val enabled = newValue as Boolean
                            var errorMessage: String? = null
                            if (enabled && !biometricManager.hasSecureLockScreen()) {
                                // No lock screen
                                errorMessage = mActivity.getString(R.string.no_secure_lockscreen)
                            } else if (enabled && !biometricManager.hasEnrolledFingerprints()) {
                                // No fingerprint enrolled
                                errorMessage = mActivity.getString(R.string.no_fingerprint)
                            }

                            if (errorMessage != null) {
                                // The snackbar action opens the system security settings for a
                                // result, and REQUEST_CODE_OPEN_SECURITY_SETTINGS makes
                                // onActivityResult test again and switch the toggle on if
                                // biometricManager now reports it set up.
                                SnackbarUtils.showSnackbar(view,
                                        errorMessage,
                                        mActivity.getString(R.string.open_settings),
                                        View.OnClickListener { startActivityForResult(Intent(Settings.ACTION_SECURITY_SETTINGS), REQUEST_CODE_OPEN_SECURITY_SETTINGS) },
                                        Snackbar.LENGTH_LONG)
                                EventTracker2.trackEvent("fingerprint",
                                    "missing_requirement",
                                    "blank",
                                    null)
                                return false
                            }

                            SnackbarUtils.showSnackbar(view,
                                    if (enabled) R.string.fingerprint_turned_on else R.string.fingerprint_turned_off,
                                    Snackbar.LENGTH_SHORT)

                            if (enabled) {
                                // subscribe() starts key creation without waiting for it;
                                // onErrorComplete turns a failure into normal completion, so the
                                // change is accepted whatever the key outcome.
                                biometricManager.createNewSecretKey().onErrorComplete().subscribe()

                                EventTracker2.trackEvent("fingerprint",
                                        "enabled",
                                        "manually",
                                    null)

                            } else {
                                EventTracker2.trackEvent("fingerprint",
                                        "disabled",
                                        "manually",
                                    null)
                            }

                            return true
                        }
                    }
        }

        // These findPreference results are used without null checks, so all three keys must exist
        // in security_preferences.
        findPreference("DISABLE_PIN").onPreferenceClickListener = pinClickListener
        findPreference("SET_PIN").onPreferenceClickListener = pinClickListener
        findPreference(AppSettings.PIN_SHOW_WIDGET.key()).onPreferenceClickListener = pinClickListener

        // Only on a fresh start, so a restored fragment does not launch the PIN activity again;
        // both branches start it for a result, letting onActivityResult decide whether the screen
        // stays open.
        if (savedInstanceState == null) {
            EventTracker2.trackEventWithValue("settings",
                    "account",
                    "setup_pin",
                    0)
            val intent = Intent()
            intent.setClass(Evernote.getAppContext(), PinLockActivity::class.java)

            if (PinLockHelper.isEnabled("SecurityPreferenceFragment/onCreate", true)) {
                intent.putExtra("MODE", 1)
                // The blackout view goes up right after the check is launched, so the settings
                // stay hidden until onActivityResult removes it on success.
                startActivityForResult(intent, REQUEST_CODE_PIN_LOCK_CHECK)
                // starting check pin activity, add blackout view
                lockedActivityHider.addBlackoutView()
            } else {
                intent.putExtra("MODE", 2)
                startActivityForResult(intent, REQUEST_CODE_PIN_LOCK_SETUP)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        EventTracker2.trackPageView("/editPasscodeSettings")

        // If biometricManager no longer reports setup while the stored setting is still on, both
        // the setting and the toggle are switched off.
        if (!biometricManager.isSetup && AppSettings.FINGERPRINT.value()) {
            AppSettings.FINGERPRINT.setValue(false)
            fingerprintPreference.isChecked = false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result, whether or not its request code matches, is also passed to super at the
        // end.
        logger.log("onActivityResult - resultCode = $resultCode; requestCode = $requestCode", null)
        when (requestCode) {
            // A cancelled check closes the screen, and so does a result carrying
            // RESULT_PINLOCK_DEACTIVATED; any other result counts as success. With a null data,
            // data?. yields null, which is not == true, so that also counts as success.
            REQUEST_CODE_PIN_LOCK_CHECK -> {
                if (resultCode != Activity.RESULT_CANCELED) {
                    if (data?.getBooleanExtra("RESULT_PINLOCK_DEACTIVATED", false) == true) {
                        // pin lock deactivated
                        finishPreferenceActivity()
                    } else {
                        // check was successful, remove blackout view
                        lockedActivityHider.removeBlackoutView()
                    }
                } else {
                    finishPreferenceActivity()
                }
            }
            REQUEST_CODE_PIN_LOCK_SETUP -> {
                if (resultCode != Activity.RESULT_CANCELED) {
                    // Fingerprint is switched on only if biometricManager reports it set up. The
                    // event then reads the stored value, so it is tracked whenever the setting
                    // ends up on, including when it was already on before.
                    enableFingerprintIfSetup()
                    if (AppSettings.FINGERPRINT.value()) {
                        EventTracker2.trackEvent("fingerprint",
                                "enabled",
                                "automatically",
                                null)
                    }
                } else {
                    finishPreferenceActivity()
                }
            }
            REQUEST_CODE_OPEN_SECURITY_SETTINGS -> {
                // The resultCode from the system settings screen is ignored; the only test is
                // whether biometric setup now holds.
                enableFingerprintIfSetup()
                if (AppSettings.FINGERPRINT.value()) {
                    EventTracker2.trackEvent("fingerprint",
                            "enabled",
                            "manually_after_settings",
                            null)
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Only ever turns fingerprint on, never off, and writes the stored setting and the toggle
     * together so they match.
     */
    private fun enableFingerprintIfSetup() {
        if (biometricManager.isSetup) {
            AppSettings.FINGERPRINT.setValue(true)
            fingerprintPreference.isChecked = true
        }
    }

    /**
     * called when the pin lock setup or check was canceled, or the pin lock was deactivated
     */
    protected open fun finishPreferenceActivity() {
        // mActivity is read once into a local, so the null check and the calls that follow use the
        // same reference.
        val activity = mActivity
        if (activity != null) {
            activity.onBackPressed()
            // The blackout view is removed here only on API 24 (N) and above; below that, only the
            // back press happens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (::lockedActivityHider.isInitialized) {
                    lockedActivityHider.removeBlackoutView()
                }
            }
        }
    }

    companion object {

        /**
         * Held in the companion and protected, so subclasses log through the same logger.
         */
        protected val logger = Logger2.forClass(SecurityPreferenceFragment::class.java)

        /**
         * The three codes are distinct, so onActivityResult can tell the PIN setup, PIN check and
         * system settings results apart.
         */
        private val REQUEST_CODE_PIN_LOCK_SETUP = 2
        private val REQUEST_CODE_PIN_LOCK_CHECK = 1
        private val REQUEST_CODE_OPEN_SECURITY_SETTINGS = 3
    }

}
