/*
 * Collects a new password twice, checks it locally, and hands it to a background service as a
 * setup-user intent, then waits for the outcome. Edits in either field hide the mismatch warning
 * and re-rate the save button, which is drawn at full or half alpha. The save button or Enter on
 * the verify field calls attemptSetup, which enqueues the work. The result arrives through the
 * registered receiver or, when a setup is already under way at start, through handler2 polling the
 * account's setup start time. On success the credential may be offered to Smart Lock before
 * navigateToProfile runs.
 */
package com.evernote.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.evernote.android.plurals.PluralFormatter
import com.evernote.android.plurals.PluralFormatterProvider
import com.evernote.client.EvernoteService
import com.evernote.config.AppPreferenceStore
import com.evernote.shared.base.app.component.ComponentInjector
import com.evernote.shared.base.core.logging.Logger2
import com.obnevio.login.AppGlobals
import com.evernote.util.LocaleUtils
import com.evernote.util.SmartLockUtil
import com.evernote.util.ToastUtils
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialsOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.obnevio.discoveryinxiang.userinfo.CommonUserInfoManager
import com.obnevio.verse.R
import java.util.Date
import java.util.regex.Pattern

/**
 * Smart Lock connection callbacks are implemented here because onCreate passes this activity as
 * both listeners when it builds smartLockClient.
 */
class UserSetupActivity : EvernoteActivity(), GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Stays null until the runnable posted from onCreate builds it, and stays null when the locale
     * lacks Smart Lock support, so every use checks for null.
     */
    protected var smartLockClient: GoogleApiClient? = null
    /**
     * Read from the start intent, falling back to "account" when absent, and forwarded to the
     * profile screen.
     */
    private var gaTrackerCategory: String? = null

    private lateinit var passwordField: EditText
    private lateinit var verifyPasswordField: EditText
    private lateinit var saveButton: TextView
    private lateinit var saveButtonLayout: LinearLayout
    protected lateinit var passwordVerifyFail: View

    private lateinit var plurals: PluralFormatter

    /**
     * Taken from the start intent's "SendDesktopEmail" extra, defaulting to false.
     */
    protected var sendDesktopEmail: Boolean = false

    /**
     * Set while a setup request is in flight so attemptSetup ignores repeated taps; saved across
     * recreation.
     */
    private var setupRunning: Boolean = false

    protected val handler2: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Polls a pending setup until it completes or 20 seconds have passed
                1 -> {
                    val account = getAccount()
                    val setupStartTimestamp = account.info().setupUserStartTime()
                    // A positive start time means setup is still pending: started 5 s ago, it
                    // re-posts itself in 1 s; once 20 s have passed it gives up with failure
                    // status 0.
                    if (setupStartTimestamp > 0) {
                        val setupDuration = Date().time - setupStartTimestamp
                        if (setupDuration < 20000L) {
                            sendEmptyMessageDelayed(1, 1000L)
                        } else {
                            completeSetup(0)
                        }
                    } else if (account.info().isUserSetupCompleted()) {
                        completeSetup(1)
                    } else {
                        completeSetup(0)
                    }
                }
                else -> super.handleMessage(msg)
            }
        }
    }

    /**
     * Receives the service's setup-user broadcast and passes it to handleSetupStatus2.
     */
    private var setupReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("com.obnevio.action.SETUP_USER" == intent.action) {
                handleSetupStatus2(intent)
            }
        }
    }

    /**
     * Both fields share this watcher, so any keystroke in either one hides the mismatch warning
     * and animates the save button to its new validity alpha.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            animateAlpha(passwordVerifyFail, 0f)
            updateSaveButtonState(true)
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    /**
     * Trimmed, so leading and trailing spaces never count toward length or matching.
     */
    private fun getPassword(): String = passwordField.text.toString().trim()

    /**
     * Half alpha marks the button busy; full alpha restores it.
     */
    private fun setLoading(running: Boolean) {
        animateAlpha(saveButtonLayout, if (running) 0.5f else 1.0f)
        setupRunning = running
    }

    /**
     * Returns whether the password is 6 to 64 characters of ASCII letters, digits and the listed
     * punctuation; with showError it also toasts the reason for the first failed rule.
     */
    private fun validatePassword(password: String, showError: Boolean): Boolean {
        if (TextUtils.isEmpty(password) || password.length < 6) {
            if (showError) {
                val currentText = passwordField.text.toString()
                val passwordLength = if (TextUtils.isEmpty(password)) 0 else password.length
                // The raw field text is compared with the trimmed length: "abc " gives 4 against
                // 3, so the generic invalid message shows, while plain "abc" gives the too-short
                // plural with N = 6.
                val message = if (!TextUtils.isEmpty(currentText) && currentText.length != passwordLength) {
                    getString(R.string.invalid_password) + " " + getString(R.string.please_try_again)
                } else {
                    plurals.format(R.string.plural_password_too_short, "N", 6.toString())
                }
                ToastUtils.showToast(message, 0)
            }
            return false
        } else if (password.length > 64) {
            if (showError) {
                ToastUtils.showToast(plurals.format(R.string.plural_password_too_long, "N", 64.toString()), 0)
            }
            return false
        } else if (!Pattern.matches("^[A-Za-z0-9!#\$%&'()*+,./:;<=>?@^_`{|}~\\[\\]\\\\-]{6,64}$", password)) {
            if (showError) {
                ToastUtils.showToast(getString(R.string.invalid_password) + " " + getString(R.string.please_try_again), 0)
            }
            return false
        } else {
            return true
        }
    }

    /**
     * An empty verify value never matches; with showError the mismatch view fades in through
     * handler2.
     */
    private fun validatePasswordMatch(password: String, verifyPassword: String, showError: Boolean): Boolean {
        if (!TextUtils.isEmpty(verifyPassword) && password == verifyPassword) {
            return true
        } else {
            if (showError) {
                handler2.post(object : Runnable {
                    override fun run() {
                        animateAlpha(passwordVerifyFail, 1f)
                    }
                })
            }
            return false
        }
    }

    /**
     * Skips the animation when the view is already at the target alpha.
     */
    protected fun animateAlpha(view: View, targetAlpha: Float) {
        val currentAlpha = view.alpha
        if (currentAlpha != targetAlpha) {
            // Duration scales with the alpha gap at 300 ms per full unit, so fading 0.5 to 1.0
            // takes 150 ms.
            val duration = (300.0f * Math.abs(Math.max(currentAlpha, targetAlpha) - Math.min(currentAlpha, targetAlpha))).toLong()
            view.animate().alpha(targetAlpha).setDuration(duration).setInterpolator(AccelerateDecelerateInterpolator())
        }
    }

    @Deprecated("Deprecated")
    override fun getCustomView(): View = saveButtonLayout

    /**
     * Shows the set-password title when the account needs a password, otherwise the
     * change-password title.
     */
    override fun getTitleText(): String {
        val account = getAccount()
        return getString(if (account.info().needsPassword()) R.string.set_password_title else R.string.change_password_title)
    }

    /**
     * Marks setup running before validation, so a second tap during validation is ignored.
     */
    protected fun attemptSetup() {
        if (setupRunning) return
        setLoading(true)
        val password = getPassword()
        val verifyPassword = verifyPasswordField.text.toString().trim()
        // Short-circuit evaluation means the match check, and its warning, only run once the
        // password itself passes.
        if (validatePassword(password, true) && validatePasswordMatch(password, verifyPassword, true)) {
            setSmoothProgressBarVisibility(true)
            val setupIntent = Intent("com.obnevio.action.SETUP_USER")
            AppGlobals.accountManager().putAccountInfo(setupIntent, getAccount())
            setupIntent.putExtra("password", password)
            EvernoteService.enqueueWork(setupIntent)
        } else {
            // Clears the flag without setLoading so the button stays at half alpha, matching the
            // invalid input.
            setupRunning = false
            animateAlpha(saveButtonLayout, 0.5f)
        }
    }

    /**
     * Status 1 means success and leads to navigateToProfile; any other value re-enables the button
     * and hides progress.
     */
    protected fun completeSetup(status: Int) {
        getAccount().info().setSetupInProgress(false)
        handler2.removeMessages(1)
        if (status == 1) {
            navigateToProfile()
        } else {
            setLoading(false)
            setSmoothProgressBarVisibility(false)
        }
    }

    /**
     * Handles the service's broadcast; extras must be present or the !! throws.
     */
    protected fun handleSetupStatus2(intent: Intent) {
        val extras = intent.extras!!
        log.info("handleSetupStatus()", null)
        val status = extras.getInt("status", 0)
        // The in-progress flag is cleared and the pending poll removed first, so a later poll tick
        // cannot finish the setup a second time.
        getAccount().info().setSetupInProgress(false)
        handler2.removeMessages(1)
        if (status == 1) {
            val client = smartLockClient
            // Credentials are offered to Smart Lock only over a connected client; otherwise the
            // user goes straight to the profile step.
            if (client != null && client.isConnected()) {
                val callback = object : Runnable {
                    override fun run() {
                        navigateToProfile()
                    }
                }
                log.info("handleSetupStatus(): SAVE: Try to save the credentials", null)
                val credential: Credential
                try {
                    // A null username throws here and is caught below, which skips the save and
                    // still navigates on.
                    val builder = Credential.Builder(getAccount().info().username()!!)
                    builder.setPassword(getPassword())
                    credential = builder.build()
                } catch (e: Exception) {
                    log.warn("handleSetupStatus(): SAVE: exception trying to initialize credentials for saving", e)
                    navigateToProfile()
                    return
                }
                // Request code 3 matches the branch in onActivityResult that navigates on after
                // the save dialog returns.
                SmartLockUtil.saveCredential(getAccount(), smartLockClient, this, 3, credential, callback)
            } else {
                navigateToProfile()
            }
        } else {
            // On failure, an error code "preactivationCheck" shows the already-setup toast, clears
            // the needs-setup flag and stops; any other failure just restores the button and
            // progress bar.
            val errorCodes = intent.getStringArrayExtra("errorCodes")
            if (errorCodes != null) {
                var index = 0
                while (index < errorCodes.size) {
                    if ("preactivationCheck" == errorCodes[index]) {
                        ToastUtils.showToastRes(R.string.already_setup, 0, 0)
                        getAccount().info().setNeedsUserSetup(false)
                        runOnUiThread(ResetSetupRunnable(this))
                        return
                    }
                    index++
                }
            }
            setLoading(false)
            setSmoothProgressBarVisibility(false)
        }
    }

    /**
     * Clears the needs-setup flag first; a profile screen is started only when the profile is
     * incomplete.
     */
    protected fun navigateToProfile() {
        getAccount().info().setNeedsUserSetup(false)
        runOnUiThread(ResetSetupRunnable(this))
        if (!getAccount().info().isProfileComplete()) {
            // NewProfileActivity is chosen only when discovery is enabled and the
            // "discovery_homepage_visible" preference is true, which defaults to false; otherwise
            // ProfileActivity opens.
            val profileIntent = Intent(this, if (CommonUserInfoManager.isDiscoveryEnabled() && AppPreferenceStore.getInstance().get("discovery_homepage_visible", false)) NewProfileActivity::class.java else ProfileActivity::class.java)
            profileIntent.putExtra("EXTRA_GA_TRACKER_CATEGORY", gaTrackerCategory)
            startActivity(profileIntent)
        }
    }

    /**
     * With async the alpha animates; without it the value is set at once, as onCreate needs before
     * any layout.
     */
    protected fun updateSaveButtonState(async: Boolean) {
        val password = getPassword()
        val verifyPassword = verifyPasswordField.text.toString().trim()
        val alpha = if (validatePassword(password, false) && validatePasswordMatch(password, verifyPassword, false)) 1.0f else 0.5f
        if (async) {
            animateAlpha(saveButtonLayout, alpha)
        } else {
            saveButtonLayout.alpha = alpha
        }
    }

    override fun onActionBarHomeIconClicked() {
        // Result code 0 is Activity.RESULT_CANCELED.
        setResult(0)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 3) {
            // -1 is Activity.RESULT_OK; either way the flow continues to the profile step.
            if (resultCode == -1) {
                log.info("onActivityResult(): SAVE: OK", null)
                ToastUtils.showToast(R.string.credentials_saved, 0)
            } else {
                log.info("onActivityResult(): SAVE: Canceled by user", null)
            }
            navigateToProfile()
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onConnected(bundle: Bundle?) {
        log.info("Smart Lock: onConnected", null)
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        log.info("Connection to Smart Lock service failed.", null)
    }

    /**
     * A null client throws from !! and, like any reconnect error, is only logged.
     */
    override fun onConnectionSuspended(cause: Int) {
        try {
            smartLockClient!!.reconnect()
        } catch (exception: Exception) {
            log.warn("onConnectionSuspended() error reconnecting", exception)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The plural formatter is injected before super.onCreate and serves validatePassword's
        // length messages.
        plurals = ComponentInjector.get(this, PluralFormatterProvider::class.java).pluralFormatter()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setup_user)
        passwordField = findViewById<EditText>(R.id.password)
        verifyPasswordField = findViewById<EditText>(R.id.verify_password)
        passwordVerifyFail = findViewById(R.id.password_verify_fail)
        saveButtonLayout = layoutInflater.inflate(R.layout.ab_save_button_green, null) as LinearLayout
        saveButton = saveButtonLayout.findViewById<TextView>(R.id.save_button)
        passwordField.addTextChangedListener(textWatcher)
        verifyPasswordField.addTextChangedListener(textWatcher)
        if (savedInstanceState != null) {
            val password = savedInstanceState.getString("SI_PASSWORD")
            if (!TextUtils.isEmpty(password)) {
                passwordField.setText(password)
            }
            val verifyPassword = savedInstanceState.getString("SI_PASSWORD_VERIFY")
            if (!TextUtils.isEmpty(verifyPassword)) {
                verifyPasswordField.setText(verifyPassword)
            }
            // A restored running flag only survives while the account still records a setup start
            // time, so a finished setup cannot leave attemptSetup blocked.
            setupRunning = savedInstanceState.getBoolean("SI_SETUP_RUNNING", false) && getAccount().info().setupUserStartTime() > 0
        }
        saveButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                attemptSetup()
            }
        })
        verifyPasswordField.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(view: View?, keyCode: Int, event: KeyEvent): Boolean {
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.action == KeyEvent.ACTION_UP) {
                    attemptSetup()
                    return true
                }
                return false
            }
        })
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps
        // don't reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(setupReceiver, IntentFilter("com.obnevio.action.SETUP_USER"), Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(setupReceiver, IntentFilter("com.obnevio.action.SETUP_USER"))
        }
        val startIntent = intent
        if (startIntent != null) {
            gaTrackerCategory = startIntent.getStringExtra("EXTRA_GA_TRACKER_CATEGORY")
            sendDesktopEmail = startIntent.getBooleanExtra("SendDesktopEmail", false)
        }
        if (gaTrackerCategory == null) {
            gaTrackerCategory = "account"
        }
        val account = getAccount()
        // A pending setup forces running mode and starts the one-second poll; an already completed
        // setup navigates on immediately.
        if (account.info().setupUserStartTime() > 0) {
            setupRunning = true
            setSmoothProgressBarVisibility(true)
            handler2.sendEmptyMessageDelayed(1, 1000L)
        } else if (account.info().isUserSetupCompleted()) {
            completeSetup(1)
        }
        if (!account.info().isProfileComplete()) {
            // An incomplete profile turns the button text into Next, since the profile step
            // follows.
            saveButton.setText(R.string.next_button)
        }
        passwordVerifyFail.alpha = 0.0f
        // While running the button is dimmed directly; otherwise its alpha comes from the restored
        // field values.
        if (setupRunning) {
            saveButtonLayout.alpha = 0.5f
        } else {
            updateSaveButtonState(false)
        }
        // The background thread only logs and posts back to the UI thread, where the client is
        // built unless the activity is exiting or finishing or the locale lacks Smart Lock
        // support.
        Thread(object : Runnable {
            override fun run() {
                log.info("found Google Account, connecting to Smart Lock API", null)
                runOnUiThread(object : Runnable {
                    override fun run() {
                        if (!mbIsExited && !isFinishing && LocaleUtils.supportsSmartLock()) {
                            val smartLockOptions = CredentialsOptions.Builder()
                            smartLockOptions.forceEnableSaveDialog()
                            val credentialsOptions = smartLockOptions.build()
                            val builder = GoogleApiClient.Builder(this@UserSetupActivity)
                            builder.addConnectionCallbacks(this@UserSetupActivity)
                            builder.addOnConnectionFailedListener(this@UserSetupActivity)
                            builder.addApi(Auth.CREDENTIALS_API, credentialsOptions)
                            smartLockClient = builder.build()
                            log.info("mSmartLockClient.connect()", null)
                            smartLockClient?.connect()
                        }
                    }
                })
            }
        }).start()
    }

    /**
     * Unregistering errors are ignored, and nulling the receiver keeps it from being unregistered
     * twice.
     */
    override fun onDestroy() {
        try {
            setupReceiver?.let {
                unregisterReceiver(it)
                setupReceiver = null
            }
        } catch (exception: Exception) {
        }
        // Drops pending polls and posted fades so none run against a destroyed activity.
        handler2.removeCallbacksAndMessages(null)
        smartLockClient?.disconnect()
        super.onDestroy()
    }

    /**
     * Trimmed field values and the running flag are saved for onCreate to restore.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("SI_PASSWORD", getPassword())
        outState.putString("SI_PASSWORD_VERIFY", verifyPasswordField.text.toString().trim())
        outState.putBoolean("SI_SETUP_RUNNING", setupRunning)
        super.onSaveInstanceState(outState)
    }

    companion object {
        /**
         * One logger serves all instances, including the receiver, handler and Smart Lock
         * callbacks.
         */
        protected val log = Logger2(UserSetupActivity::class.java.simpleName, null)
    }
}
