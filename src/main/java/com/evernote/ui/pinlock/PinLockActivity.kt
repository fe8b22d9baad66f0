/*
 * Shows a four-box PIN screen that either sets up a new PIN (enter, then confirm) or checks an
 * existing one, and switches to a password lock-out view after too many wrong PINs. Digits from
 * the on-screen pad are written into the focused box, and that box's PasswordTextWatcher passes
 * the digit to handleKeyEvent. handleKeyEvent stores the digit, masks the previous box and moves
 * focus on, and the fourth digit triggers handlePinEnter. In the lock-out view the password is
 * queued as a reauthenticate intent, and the reply reaches handleLoginResult through the broadcast
 * receiver registered in init. A retained FingerprintFragment supplies an event stream that
 * setupFingerprint subscribes to on resume, while static fields track the live instance, widget
 * launches and the last cancel time.
 */
package com.evernote.ui.pinlock

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.evernote.AppSettings
import com.evernote.android.multishotcamera.util.ViewUtil
import com.evernote.android.state.State
import com.evernote.ui.pinlock.FingerprintAuthenticator as BiometricsAuthenticator
import com.evernote.base.biometrics.fingerprint.FingerprintSubjectHolder
import com.evernote.shared.base.app.component.ComponentInjector
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.base.rx.BitmapLoader
import com.evernote.client.Account
import com.evernote.client.EvernoteService
import com.evernote.client.LoginHelper
import com.evernote.client.tracker.EventTracker2
import com.evernote.dialogs.DialogIds
import com.evernote.ui.helper.DisplayUtils
import com.evernote.ui.helper.Participant
import com.evernote.ui.landing.AskSSOActivity
import com.evernote.ui.landing.AuthHost
import com.evernote.ui.landing.BaseAuthFragment
import com.evernote.ui.landing.LandingActivity
import com.evernote.ui.landing.ResetPasswordFragmentFullScreen
import com.evernote.ui.landing.ResetPasswordResultHandler
import com.evernote.ui.landing.SharedWithMeState
import com.evernote.ui.landing.TwoFactorFragment
import com.evernote.util.AccountSyncHelper
import com.obnevio.login.AppGlobals
import com.evernote.util.DeviceUtil
import com.evernote.util.ErrorReporter
import account.KeyboardUtils
import com.evernote.util.SnackbarUtils
import com.evernote.util.ToastUtils
import com.evernote.util.ViewUtils
import com.google.android.gms.common.api.GoogleApiClient
import com.obnevio.verse.R
import com.facebook.rebound.SimpleSpringListener
import com.facebook.rebound.Spring
import com.facebook.rebound.SpringConfig
import com.facebook.rebound.SpringSystem
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import shared.helpers.common.text.ErrorLogger
import java.util.ArrayList
import javax.inject.Inject

/**
 * Extends LandingActivity and implements AuthHost so the two-factor and reset-password fragments
 * can be hosted here. The many empty overrides further down are host callbacks this screen leaves
 * without behaviour.
 */
open class PinLockActivity : LandingActivity(), AuthHost, SharedWithMeState {

    /**
     * Injected in onCreate by ComponentInjector before init runs. canUseFingerprint and
     * shouldHandleFingerprintUi dereference it with !!, so neither may be called before injection.
     */
    @Inject
    @JvmField
    @VisibleForTesting
    var mBiometricsAuthenticator: BiometricsAuthenticator? = null

    /**
     * The four PIN boxes in order. handleKeyEvent writes the bullet into entry k-1 when box k
     * receives a digit, so every box before the focused one ends up masked.
     */
    private var mDisplayEntryList: MutableList<TextView>? = null
    private var mEvernoteLogo: ImageView? = null

    @State
    var mFingerPrintError: CharSequence? = null
    /**
     * Holds only the error subscription. setupFingerprint checks it to avoid subscribing a second
     * time on later resumes; the success subscription is not stored.
     */
    private var mFingerprintDisposable: Disposable? = null

    /**
     * Once true, canUseFingerprint returns false and removeFingerprintFragmentIfNecessary drops
     * the fragment.
     */
    @State
    var mFingerprintFailedPermanently = false
    private var mFingerprintFragment: FingerprintFragment? = null

    /**
     * Rewritten from every fingerprint error event. When it is true, a correct PIN also asks the
     * authenticator to create a new secret key.
     */
    @State
    var mFingerprintKeyPermanentlyInvalided = false
    private var mFragment: BaseAuthFragment<*>? = null
    protected var mFragmentManager: FragmentManager? = null
    /**
     * Tag of a fragment requested while paused. onResume passes it back to showFragment, which
     * clears it once the fragment is shown.
     */
    private var mFragmentToShow: String? = null
    /**
     * True from queuing a reauthenticate intent until a login result or the abort message arrives.
     * It is saved in the bundle, so a recreated screen shows a cancelable progress dialog again
     * with a 20 s timeout.
     */
    protected var mIsAuthenticating = false
    protected var mIsPaused = false
    /**
     * True while the password lock-out view replaces the PIN pad. lockPinPad keeps it in step with
     * the flag stored by PinLockHelper.
     */
    private var mIsPinPadLocked = false
    private var mLaunchedFromCamera = false
    private var mLockOutForgotPasswordButton: Button? = null
    protected var mLockOutHeaderTextView: TextView? = null
    protected var mLockOutLandscapeHeaderTextView: TextView? = null
    private var mLockOutLogo: ImageView? = null
    private var mLockOutLogoHeaderTextViewContainerView: View? = null
    protected var mLockOutSignInButton: Button? = null
    private var mLoginBroadcastReceiver: BroadcastReceiver? = null
    private var mLogoHeaderTextViewContainerView: View? = null
    private var mNumpadLyt: RelativeLayout? = null
    protected var mPassword: EditText? = null
    protected var mPin1: TextView? = null
    protected var mPin2: TextView? = null
    protected var mPin3: TextView? = null
    protected var mPin4: TextView? = null
    private var mPinLayoutInnerRootView: View? = null
    protected var mPinLockOutView: View? = null
    private var mPinLyt: View? = null

    @JvmField
    protected var mProgressDialog: Dialog? = null
    private var mShakeAnimationEnabled = false
    private var mSpringSystem: SpringSystem? = null
    protected var mSubTitleMsg: TextView? = null
    protected var mTitleMsg: TextView? = null

    /**
     * Digit typed into each box, with -1 meaning empty. getEnteredPin joins them, so digits 1, 0,
     * 4, 7 give "1047", and a single -1 gives null.
     */
    private var mPinText1 = -1
    private var mPinText2 = -1
    private var mPinText3 = -1
    private var mPinText4 = -1

    /**
     * Extra.MODE from the launching intent: 0 verify, 1 verify non-blocking, 2 setup. launch()
     * does not set it, so it defaults to verify.
     */
    private var mMode = 0

    /**
     * Setup mode only: the first PIN is kept here while mInternalMode moves from
     * INTERNAL_MODE_ENTER to INTERNAL_MODE_CONFIRM. Both are saved across recreation.
     */
    private var mInitialPin: String? = null
    private var mInternalMode = 0

    /**
     * Title shown while idle. handleKeyEvent and mChangeTitleRunnable restore it after an error
     * message replaced it.
     */
    protected var mInitialTitleRes = -1
    /**
     * The same value is used to send the delayed abort in init, to match it in mHandler and to
     * remove it in handleLoginResult.
     */
    protected var MSG_ABORT_PROGRESS = 1

    // Dismisses the progress dialog when MSG_ABORT_PROGRESS arrives.
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_ABORT_PROGRESS) {
                // Any exception from dismiss is swallowed, so the two resets below still run.
                try {
                    if (mProgressDialog != null && mProgressDialog!!.isShowing) {
                        mProgressDialog!!.dismiss()
                    }
                } catch (ignore: Exception) {
                }

                // Clearing both lets a later sign-in build a new dialog and marks the attempt as
                // over even though no result arrived.
                mProgressDialog = null
                mIsAuthenticating = false
            } else {
                super.handleMessage(msg)
            }
        }
    }

    /**
     * Shared by every digit key, delete and ok. It writes only into the focused box; recording the
     * digit and moving focus happen in the box's PasswordTextWatcher.
     */
    private val mNumericPadClickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            // currentFocus may be a non-TextView or null, and both cases end in the early return
            // below.
            val focusedView = currentFocus
            val currentPinView = if (focusedView is TextView) focusedView else null

            // Ignore presses unless one of the pin entry views has focus.
            if (currentPinView == null ||
                (currentPinView !== mPin1
                    && currentPinView !== mPin2
                    && currentPinView !== mPin3
                    && currentPinView !== mPin4)
            ) {
                return
            }

            val key = when (view!!.id) {
                R.id.num_one -> "1"
                R.id.num_two -> "2"
                R.id.num_three -> "3"
                R.id.num_four -> "4"
                R.id.num_five -> "5"
                R.id.num_six -> "6"
                R.id.num_seven -> "7"
                R.id.num_eight -> "8"
                R.id.num_nine -> "9"
                R.id.num_zero -> "0"
                R.id.num_delete -> {
                    deletePressed(currentPinView)
                    null
                }
                // The ok key cancels rather than submits: it goes through
                // handleCancelOrBackPressed, which finishes the screen with RESULT_CANCELED.
                R.id.num_ok -> {
                    handleCancelOrBackPressed("cancel")
                    null
                }
                else -> null
            }

            if (key != null) {
                // Setting the text fires PasswordTextWatcher.afterTextChanged, which calls
                // handleKeyEvent for this box, so no digit is stored directly here.
                currentPinView.text = key
                setTextSizeForNumber(currentPinView)
            }
        }
    }

    /**
     * Puts back the idle title 2 s after resetPins(-1). clearPins and handleKeyEvent cancel it
     * when input resumes.
     */
    private val mChangeTitleRunnable =
        Runnable { mTitleMsg!!.setText(mInitialTitleRes) }

    /**
     * Used by the sign-in button, the forgot-password button and the password field's editor
     * action. Sign-in reauthenticates when the lock-out view is visible; otherwise it submits the
     * PIN through handlePinEnter.
     */
    protected val mLockOutClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            when (view!!.id) {
                R.id.btn_lock_out_sign_in -> {
                    if (mPinLockOutView!!.visibility == View.VISIBLE) {
                        // While offline, a long toast is placed at the button's vertical screen
                        // position and nothing is queued.
                        if (DisplayUtils.isNetworkUnreachable(this@PinLockActivity)) {
                            LOGGER.warn("mLockOutClickListener - sign in button clicked but user is not online", null)
                            val buttonPos = IntArray(2)
                            mLockOutSignInButton!!.getLocationOnScreen(buttonPos)
                            val toast =
                                ToastUtils.Builder(R.string.network_is_unreachable, Toast.LENGTH_LONG)
                            toast.setGravity(Gravity.TOP)
                            toast.setOffset(0, buttonPos[1])
                            toast.show()
                            return
                        }

                        val password = ErrorLogger.textOf(mPassword)
                        // Passwords shorter than six characters never reach the service.
                        // unlockPinlockFailed(null) shows the generic invalid-password text and
                        // clears the field.
                        if (password.length < 6) {
                            unlockPinlockFailed(null)
                        } else {
                            // An existing dialog is dismissed before the field is replaced, so the
                            // old dialog does not stay on screen without a reference.
                            if (mProgressDialog != null && mProgressDialog!!.isShowing) {
                                mProgressDialog!!.dismiss()
                            }

                            // Not cancelable here. The dialog rebuilt in init after recreation is
                            // cancelable, and cancelling it counts as a failed unlock.
                            mProgressDialog =
                                buildProgressDialog(getString(R.string.authenticating), false)
                            mProgressDialog!!.show()

                            val accountInfo = account
                            // The reauthenticate work is queued only when account info exists. The
                            // receiver registered in init passes the LOGIN_RESULT reply to
                            // handleLoginResult, which clears mIsAuthenticating again.
                            if (accountInfo.hasAccountInfo()) {
                                val intent = Intent("com.obnevio.action.REAUTHENTICATE")
                                intent.putExtra("userid", accountInfo.userId)
                                intent.putExtra("username", accountInfo.getAccountInfo().getUsername())
                                intent.putExtra("password", password)
                                intent.putExtra("clear_prefs", false)
                                mIsAuthenticating = true
                                EvernoteService.enqueueWork(intent)
                            } else {
                                LOGGER.warn("mLockOutClickListener - accountInfo is null", null)
                            }
                        }
                    } else {
                        // In setup and verify modes this button confirms the PIN, so an incomplete
                        // PIN shows the pinlock_not_entered toast.
                        handlePinEnter()
                    }
                }

                // Goes through showFragment, so while paused the reset screen is deferred until
                // onResume.
                R.id.btn_lock_out_forgot_password -> {
                    showFragment(PASSWORD_RESET)
                }
            }
        }
    }

    private fun addNumberPadClickListenerToView(v: View) {
        v.setOnClickListener(mNumericPadClickListener)
    }

    /**
     * Must run after setContentView. Focusing pin1 gives the first pad press a target, because the
     * pad listener ignores presses when no PIN box has focus.
     */
    private fun bindViews() {
        initNumericPad()

        mPinLyt = findViewById(R.id.pin_box_lyt)
        mPin1 = findViewById(R.id.pin1)
        mPin2 = findViewById(R.id.pin2)
        mPin3 = findViewById(R.id.pin3)
        mPin4 = findViewById(R.id.pin4)
        mPin1!!.requestFocus()

        mDisplayEntryList = ArrayList(mutableListOf(mPin1!!, mPin2!!, mPin3!!, mPin4!!)).apply {
            for (displayEntry in this) {
                // Prevent default key board from showing up when this is customized numeric pad
                displayEntry.inputType = InputType.TYPE_NULL
            }
        }

        mPinLockOutView = findViewById(R.id.pin_lock_out_view)
        mPassword = findViewById(R.id.password)

        // mLockOutForgotPasswordButton is null on layouts that don't contain it.
        mLockOutForgotPasswordButton = findViewById(R.id.btn_lock_out_forgot_password)
        if (mLockOutForgotPasswordButton != null) {
            mLockOutForgotPasswordButton!!.paintFlags =
                mLockOutForgotPasswordButton!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
        // A layout has either the landscape header or the header inside the lock-out view.
        // lockPinPad and unlockPinlockFailed check the landscape one first.
        mLockOutLandscapeHeaderTextView =
            findViewById(R.id.lock_out_header_text_view_landscape)
        // The lock-out view and the inner root view contain views with the same ids, so each one
        // is looked up inside its own container rather than on the activity.
        mLockOutLogoHeaderTextViewContainerView =
            mPinLockOutView!!.findViewById(R.id.logo_header_text_view_container)
        mLockOutHeaderTextView = mPinLockOutView!!.findViewById(R.id.headerText)
        mLockOutLogo = mPinLockOutView!!.findViewById(R.id.evernote_logo)
        mLockOutSignInButton = findViewById(R.id.btn_lock_out_sign_in)

        mPinLayoutInnerRootView = findViewById(R.id.pin_layout_inner_root_view)
        mLogoHeaderTextViewContainerView =
            mPinLayoutInnerRootView!!.findViewById(R.id.logo_header_text_view_container)
        mEvernoteLogo = mPinLayoutInnerRootView!!.findViewById(R.id.evernote_logo)
        mTitleMsg = mPinLayoutInnerRootView!!.findViewById(R.id.headerText)
        mSubTitleMsg = mPinLayoutInnerRootView!!.findViewById(R.id.header_subText)
    }

    /**
     * Fingerprint is offered only when it has not failed permanently, the pad is not locked, the
     * mode is not setup and the authenticator reports itself enabled.
     */
    private fun canUseFingerprint() = !mFingerprintFailedPermanently &&
        !mIsPinPadLocked &&
        mMode != Extra.MODE_SETUP &&
        mBiometricsAuthenticator!!.isEnabled

    /**
     * Resets both the stored digits and the boxes, then returns focus to pin1. Setting "" fires
     * each watcher, which returns early on empty text, so no key event results.
     */
    private fun clearPins() {
        mPinText1 = -1
        mPinText2 = -1
        mPinText3 = -1
        mPinText4 = -1

        mPin1!!.text = ""
        mPin2!!.text = ""
        mPin3!!.text = ""
        mPin4!!.text = ""

        mPin1!!.requestFocus()

        // Cancels any pending title restore, so a fresh attempt does not have its title changed 2
        // s later.
        mHandler.removeCallbacks(mChangeTitleRunnable)
    }

    /**
     * Call this once the pin has been verified
     */
    private fun finishAfterPinVerification() {
        // Order: mark the lock screen as not running, refresh the last-active time, unlock the
        // queued activity list, then finish. Callers set the result first; onCreate already set
        // RESULT_OK as the default.
        LOGGER.info("finishAfterPinVerification - called", null)
        PinLockHelper.setPinLockActivityRunning(false)
        PinLockHelper.refreshTimeLastActive(true)
        PinLockHandler.unlockCurrentActivityList()

        finish()
    }

    /**
     * Send broadcast to be received by all lockable activities
     */
    private fun finishAllLockableActivities() {
        // Goes through LocalBroadcastManager, so only receivers registered with it in this process
        // get the action.
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(Intent("com.obnevio.action.USER_FAILED_PASSCODE"))
    }

    private fun finishThis() {
        // A launch from the camera finishes every activity in this task's affinity, not just this
        // one.
        if (mLaunchedFromCamera) {
            finishAffinity()
        } else {
            finish()
        }
    }

    /**
     * Moves focus one box back; pin1 keeps focus. deletePressed calls this first and then clears
     * whichever box has focus.
     */
    private fun focusPrevious(view: View) {
        when (view.id) {
            R.id.pin1 -> {
                mPin1!!.requestFocus()
            }
            R.id.pin2 -> {
                mPin1!!.requestFocus()
            }
            R.id.pin3 -> {
                mPin2!!.requestFocus()
            }
            R.id.pin4 -> {
                mPin3!!.requestFocus()
            }
            else -> {
            }
        }
    }

    /**
     * Returns null unless all four digits are set. handlePinEnter treats null as empty through
     * TextUtils.isEmpty.
     */
    private fun getEnteredPin(): String? {
        if (!isPinEntered()) {
            return null
        }

        return "" + mPinText1 + mPinText2 + mPinText3 + mPinText4
    }

    /**
     * Order matters: read the mode, set the layout, bind views, attach listeners, set the title,
     * restore or request bootstrap data, check the persistent lock, register the receiver, then
     * rebuild the progress dialog. When the PIN is disabled outside setup, it finishes before
     * registering the receiver.
     */
    private fun init(savedInstanceState: Bundle?) {
        mMode = intent.getIntExtra(Extra.MODE, 0)
        mLaunchedFromCamera = intent.getBooleanExtra(Extra.LAUNCHED_FROM_CAMERA, false)

        setContentView(R.layout.pin_layout)

        mFragmentManager = supportFragmentManager
        // Keeps mFragment pointing at the top back-stack entry, found by the same tag that
        // showFragment passed to addToBackStack and show.
        mFragmentManager!!.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                val count = mFragmentManager!!.backStackEntryCount
                if (count > 0) {
                    val tag = mFragmentManager!!.getBackStackEntryAt(count - 1).name
                    setCurrentFragment(
                        mFragmentManager!!.findFragmentByTag(tag) as BaseAuthFragment<*>?
                    )
                }
            }
        })

        bindViews()

        setPinDisplayTagsAndTextChangeListeners()

        val setupMode = mMode == Extra.MODE_SETUP
        val verifyModeNonBlocking = mMode == Extra.MODE_VERIFY_NONBLOCKING
        if (setupMode) {
            mInitialTitleRes = R.string.set_pinlock
            mLockOutSignInButton?.setText(R.string.btn_continue)
        } else {
            // PinLockHelper receives a caller label and the non-blocking flag; its answer decides
            // whether this screen closes at once.
            val pinLockEnabled = PinLockHelper.isEnabled(
                "init/PinLockActivity",
                verifyModeNonBlocking
            )
            if (!pinLockEnabled) {
                LOGGER.info("init - PIN is not enabled; finishing PinLockActivity", null)
                finish()
                return
            }

            // Show the fingerprint hint only when this screen handles the fingerprint UI itself.
            mInitialTitleRes = if (canUseFingerprint() && shouldHandleFingerprintUi()) {
                R.string.pinlock_fingerprint_try
            } else {
                R.string.pinlock_try
            }
            mLockOutSignInButton?.setText(R.string.ok)
        }

        // Safe-call: the layout might lack the header view, in which case no title is set.
        mTitleMsg?.setText(mInitialTitleRes)

        // A non-null but empty bundle skips restoring. A fresh start also requests bootstrap info
        // when no profiles are cached.
        if (savedInstanceState != null) {
            if (!savedInstanceState.isEmpty) {
                restoreFromSavedInstanceState(savedInstanceState)
            }
        } else {
            // Any missing level (result, bootstrap info, profiles or an empty list) queues
            // ACTION_GET_BOOTSTRAP_INFO carrying this account's info.
            val profileInfo = Participant.getInstance().getBootstrapResult()
            if (profileInfo == null
                || profileInfo.getBootstrapInfo() == null
                || profileInfo.getBootstrapInfo().profiles == null
                || profileInfo.getBootstrapInfo().profiles.size == 0
            ) {
                val intent = Intent("com.obnevio.action.ACTION_GET_BOOTSTRAP_INFO")
                AppGlobals.accountManager().putAccountInfo(intent, account)
                EvernoteService.enqueueWork(intent)
            }
            mPin1!!.requestFocus()
        }

        // Read back from PinLockHelper, so a lock set in an earlier session, or by restoring
        // above, shows the lock-out view. lockPinPad writes the helper only when the field was
        // still false.
        mIsPinPadLocked = PinLockHelper.isPinPadLocked(applicationContext)
        if (mIsPinPadLocked) {
            LOGGER.debug("password is required to disable pinlock.", null)
            lockPinPad()
        }

        // One receiver handles both login and reset-password results. It is registered as not
        // exported, so broadcasts from other apps are not delivered, and onDestroy unregisters it.
        val filter = IntentFilter("com.obnevio.action.LOGIN_RESULT")
        filter.addAction("com.obnevio.action.RESET_PASSWORD_RESULT")
        mLoginBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if ("com.obnevio.action.RESET_PASSWORD_RESULT" == intent.action) {
                    handleResetPasswordResult(intent)
                } else {
                    handleLoginResult(intent)
                }
            }
        }
        ContextCompat.registerReceiver(
            this,
            mLoginBroadcastReceiver,
            filter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        // Only true after restoring SI_IS_AUTHENTICATING. The 20 s abort message clears the dialog
        // if no result arrives.
        if (mIsAuthenticating) {
            mProgressDialog =
                buildProgressDialog(getString(R.string.authenticating), true)
            mProgressDialog!!.show()
            // Dismiss the dialog if no login result has arrived after 20 seconds.
            mHandler.sendEmptyMessageDelayed(MSG_ABORT_PROGRESS, 20000)
        }
    }

    /**
     * All ten digits, ok and delete share mNumericPadClickListener; delete is looked up as an
     * ImageButton.
     */
    private fun initNumericPad() {
        mNumpadLyt = findViewById(R.id.numpad_lyt)

        addNumberPadClickListenerToView(mNumpadLyt!!.findViewById(R.id.num_one))
        addNumberPadClickListenerToView(mNumpadLyt!!.findViewById(R.id.num_two))
        addNumberPadClickListenerToView(mNumpadLyt!!.findViewById(R.id.num_three))
        addNumberPadClickListenerToView(mNumpadLyt!!.findViewById(R.id.num_four))
        addNumberPadClickListenerToView(mNumpadLyt!!.findViewById(R.id.num_five))
        addNumberPadClickListenerToView(mNumpadLyt!!.findViewById(R.id.num_six))
        addNumberPadClickListenerToView(mNumpadLyt!!.findViewById(R.id.num_seven))
        addNumberPadClickListenerToView(mNumpadLyt!!.findViewById(R.id.num_eight))
        addNumberPadClickListenerToView(mNumpadLyt!!.findViewById(R.id.num_nine))
        addNumberPadClickListenerToView(mNumpadLyt!!.findViewById(R.id.num_zero))
        addNumberPadClickListenerToView(mNumpadLyt!!.findViewById(R.id.num_ok))

        val deleteButton: ImageButton = mNumpadLyt!!.findViewById(R.id.num_delete)
        deleteButton.setOnClickListener(mNumericPadClickListener)
    }

    private fun isPinEntered(): Boolean =
        mPinText1 != -1 && mPinText2 != -1 && mPinText3 != -1 && mPinText4 != -1

    /**
     * Finishes this activity and moves the task to the back if a PinLockActivity was
     * cancelled less than 500 ms ago.
     */
    private fun killIfNeeded(caller: String) {
        // sTimeLastStopped is static and -1 when unset, so the difference is meaningful only when
        // the check below sees a real time.
        val timeSinceLastFinished = System.currentTimeMillis() - sTimeLastStopped
        LOGGER.debug("killIfNeeded - caller = $caller; timeSinceLastFinished = $timeSinceLastFinished", null)

        // Example: a widget-launched screen is cancelled at t and a new one reaches onCreate at
        // t+300 ms. Since 300 < 500, it finishes, moves the task back and resets the time to -1,
        // so the next instance is kept.
        if (sTimeLastStopped != -1L && timeSinceLastFinished < 500) {
            LOGGER.warn("killIfNeeded - conditions met; calling finish", null)
            finish()
            sendTaskToBackground()
            sTimeLastStopped = -1
        }
    }

    /**
     * Switches to the password lock-out. It stores the lock, hides the PIN boxes and pad, shows
     * the reset text (up to 7 lines), shows the lock-out view, focuses the password and removes
     * the fingerprint fragment.
     */
    private fun lockPinPad() {
        if (!mIsPinPadLocked) {
            PinLockHelper.setLockPinPad(applicationContext, true)
        }

        // Set after the check so PinLockHelper is written only on the first lock.
        mIsPinPadLocked = true

        mPinLyt!!.visibility = View.GONE
        mNumpadLyt!!.visibility = View.GONE

        mInitialTitleRes = R.string.pinlock_reset
        mTitleMsg!!.setText(R.string.pinlock_reset)
        mTitleMsg!!.maxLines = 7

        if (mLockOutLandscapeHeaderTextView != null) {
            mLockOutLandscapeHeaderTextView!!.setText(R.string.pinlock_reset)
        } else if (mLockOutHeaderTextView != null) {
            // Only one will be not null
            mLockOutHeaderTextView!!.setText(R.string.pinlock_reset)
            mLockOutHeaderTextView!!.maxLines = 7

            // In the portrait layout the inner title is hidden, so only the lock-out header shows
            // the reset text.
            mTitleMsg!!.visibility = View.GONE
        }

        // The sign-in button now reauthenticates, because the lock-out view is visible in
        // mLockOutClickListener.
        mLockOutSignInButton!!.setText(R.string.sign_in)

        mLogoHeaderTextViewContainerView!!.visibility = View.GONE
        mEvernoteLogo!!.visibility = View.GONE

        if (!ViewUtils.isLandscape(this) || DeviceUtil.isTablet()) {
            // On portrait phones and tablets, display the evernote logo.
            mLockOutLogo!!.visibility = View.VISIBLE
        }

        mPinLockOutView!!.visibility = View.VISIBLE
        mPassword!!.requestFocus()

        // Remove fingerprint fragment to prevent the authentication dialog being shown.
        removeFingerprintFragmentIfNecessary()
    }

    /**
     * Does nothing until 200 ms after onCreate. Each call makes a new spring running from 1 to 0
     * and shifts the PIN box by value × 150 px, so it starts 150 px off and oscillates back to 0.
     */
    private fun playErrorAnimation() {
        if (!mShakeAnimationEnabled) {
            return
        }

        if (mSpringSystem == null) {
            mSpringSystem = SpringSystem.create()
        }
        val spring = mSpringSystem!!.createSpring()
        // Tension 100 with friction 2 is lightly damped, so the value overshoots 0 several times,
        // which gives the shake.
        val springConfig = SpringConfig.fromOrigamiTensionAndFriction(100.0, 2.0)
        spring.setSpringConfig(springConfig)
        spring.setCurrentValue(1.0)
        spring.setEndValue(0.0)

        spring.addListener(object : SimpleSpringListener() {
            override fun onSpringUpdate(updatedSpring: Spring) {
                val value = updatedSpring.currentValue.toFloat()
                val scaleFactor = 150.0f
                mPinLyt!!.translationX = value * scaleFactor
            }
        })
    }

    /**
     * Removal happens only when fingerprint failed permanently or the pad is locked; recoverable
     * errors keep the fragment for another try.
     */
    private fun removeFingerprintFragmentIfNecessary() {
        if (mFingerprintFragment != null && (mFingerprintFailedPermanently || mIsPinPadLocked)) {
            supportFragmentManager.beginTransaction().remove(mFingerprintFragment!!).commit()
            mFingerprintFragment = null
        }
    }

    /**
     * Always clears the PIN. A message id shows a long toast level with the top of the PIN box; -1
     * instead restores the idle title after 2 s.
     */
    private fun resetPins(@StringRes midActionMsgId: Int) {
        clearPins()

        if (midActionMsgId != -1) {
            val posCoords = IntArray(2)
            mPinLyt!!.getLocationOnScreen(posCoords)

            val toastBuilder = ToastUtils.Builder(midActionMsgId, Toast.LENGTH_LONG)
            toastBuilder.setGravity(Gravity.TOP)
            toastBuilder.setOffset(0, posCoords[1])
            toastBuilder.show()
        } else {
            mHandler.postDelayed(mChangeTitleRunnable, 2000)
        }
    }

    /**
     * Reads back the keys written by onSaveInstanceState, defaulting to -1. Every restored digit
     * is drawn as the digit itself at number size.
     */
    private fun restoreFromSavedInstanceState(savedInstanceState: Bundle) {
        mPinText1 = savedInstanceState.getInt(SI_PIN1, -1)
        mPinText2 = savedInstanceState.getInt(SI_PIN2, -1)
        mPinText3 = savedInstanceState.getInt(SI_PIN3, -1)
        mPinText4 = savedInstanceState.getInt(SI_PIN4, -1)

        if (mPinText1 != -1) {
            mPin1!!.text = mPinText1.toString()
            setTextSizeForNumber(mPin1!!)
        }
        if (mPinText2 != -1) {
            mPin2!!.text = mPinText2.toString()
            setTextSizeForNumber(mPin2!!)
        }
        if (mPinText3 != -1) {
            mPin3!!.text = mPinText3.toString()
            setTextSizeForNumber(mPin3!!)
        }
        if (mPinText4 != -1) {
            mPin4!!.text = mPinText4.toString()
            setTextSizeForNumber(mPin4!!)
        }

        // In setup, a restored confirm step shows the confirm title again, and mInitialPin comes
        // back from the bundle.
        if (mMode == Extra.MODE_SETUP) {
            mInternalMode = savedInstanceState.getInt(SI_INTERNAL_MODE)
            mInitialPin = savedInstanceState.getString(SI_INITIAL_PIN)
            if (mInternalMode == INTERNAL_MODE_CONFIRM) {
                mInitialTitleRes = R.string.confirm_pinlock
                mTitleMsg!!.setText(R.string.confirm_pinlock)
                mLockOutSignInButton!!.setText(R.string.ok)
            }
        } else {
            // Same threshold as handlePinEnter: a failure counter above 10 locks the pad, so 11
            // locks and 10 does not.
            if (AppSettings.PIN_LOCK_FAILED_ATTEMPTS.value().toInt() > 10) {
                lockPinPad()
            }
        }

        // Read last; init checks it after restoring to decide whether to show the progress dialog
        // again.
        mIsAuthenticating = savedInstanceState.getBoolean(SI_IS_AUTHENTICATING, false)
    }

    private fun sendTaskToBackground() {
        LOGGER.debug("sendTaskToBackground called", null)
        moveTaskToBack(true)
    }

    /**
     * Each box gets its own watcher bound to that box, which handleKeyEvent later receives as the
     * view.
     */
    private fun setPinDisplayTagsAndTextChangeListeners() {
        mPin1!!.tag = Integer.valueOf(2)
        mPin2!!.tag = Integer.valueOf(3)
        mPin3!!.tag = Integer.valueOf(4)
        mPin4!!.tag = Integer.valueOf(5)

        mPin1!!.addTextChangedListener(PasswordTextWatcher(mPin1!!))
        mPin2!!.addTextChangedListener(PasswordTextWatcher(mPin2!!))
        mPin3!!.addTextChangedListener(PasswordTextWatcher(mPin3!!))
        mPin4!!.addTextChangedListener(PasswordTextWatcher(mPin4!!))

        mLockOutSignInButton!!.setOnClickListener(mLockOutClickListener)
        if (mLockOutForgotPasswordButton != null) {
            mLockOutForgotPasswordButton!!.setOnClickListener(mLockOutClickListener)
        }

        // The editor action acts like a sign-in click. Returning false lets the default handling
        // of the action continue.
        mPassword!!.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                mLockOutClickListener.onClick(mLockOutSignInButton)
                return false
            }
        })
    }

    /**
     * Bullets use dp at 50 while digits use sp at 24, so bullet size ignores the user's font
     * scale.
     */
    private fun setTextSizeForSecuritySymbol(view: TextView) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SECURITY_ASTERISK_TEXT_SIZE)
    }

    /**
     * Needs the fingerprint fragment. It returns early while the error subscription is still live,
     * so repeated resumes do not add subscribers.
     */
    private fun setupFingerprint() {
        if (mFingerprintFragment == null) {
            return
        }

        if (mFingerprintDisposable != null && !mFingerprintDisposable!!.isDisposed) {
            return
        }

        // One lifecycle-bound stream is split by event type into a success branch and an error
        // branch.
        val fingerprint = mFingerprintFragment!!.observeFingerprint()
            .compose(BitmapLoader.bindToLifecycle<BiometricsAuthenticator.AuthenticationEvent>(this))

        // Success takes the same exit as a correct PIN: RESULT_OK, failure counter reset, then
        // finishAfterPinVerification.
        fingerprint
            .ofType(BiometricsAuthenticator.AuthenticationSuccessEvent::class.java)
            .subscribe(object : Consumer<BiometricsAuthenticator.AuthenticationSuccessEvent> {
                override fun accept(success: BiometricsAuthenticator.AuthenticationSuccessEvent) {
                    LOGGER.debug("Fingerprint success", null)
                    setResult(Activity.RESULT_OK)
                    AppSettings.PIN_LOCK_FAILED_ATTEMPTS.reset()

                    finishAfterPinVerification()
                }
            })

        // Recoverable errors show their message as the title. Permanent ones set the flag, keep
        // the text in the @State field and show it as a subtitle. Both paths clear the PIN, may
        // remove the fragment and shake.
        mFingerprintDisposable = fingerprint
            .ofType(BiometricsAuthenticator.AuthenticationErrorEvent::class.java)
            .subscribe(object : Consumer<BiometricsAuthenticator.AuthenticationErrorEvent> {
                override fun accept(event: BiometricsAuthenticator.AuthenticationErrorEvent) {
                    LOGGER.debug("Fingerprint error $event", null)
                    clearPins()

                    if (event.recoverable()) {
                        mTitleMsg!!.setText(event.messageId())
                        mSubTitleMsg!!.visibility = View.INVISIBLE
                    } else {
                        mFingerprintFailedPermanently = true
                        mFingerPrintError = getString(event.messageId())
                        showFingerprintError(mFingerPrintError!!)
                    }

                    // Rewritten on every error, so a later error without the invalidated flag
                    // clears it again.
                    mFingerprintKeyPermanentlyInvalided =
                        event.keyPermanentlyInvalidated()

                    removeFingerprintFragmentIfNecessary()
                    playErrorAnimation()
                }
            })
    }

    /**
     * Should we display authentication errors etc when using fingerprint authentication?
     *
     * Only when the system biometric prompt is not used, as that prompt shows the errors itself.
     */
    private fun shouldHandleFingerprintUi() = !mBiometricsAuthenticator!!.usesSystemPrompt()

    /**
     * Resets the idle title to the plain PIN prompt and shows the error as a subtitle. On portrait
     * phones and tablets it shifts the subtitle down by the title's measured height plus 2 dp.
     */
    private fun showFingerprintError(error: CharSequence) {
        mInitialTitleRes = R.string.pinlock_try
        mTitleMsg!!.setText(R.string.pinlock_try)
        mSubTitleMsg!!.visibility = View.VISIBLE
        mSubTitleMsg!!.text = error

        // positioning the subtitle
        if (!ViewUtils.isLandscape(this) || DeviceUtil.isTablet()) {
            // Only on portrait phones and tablets.
            val titleMsgHeightInPx = mTitleMsg!!.measuredHeight
            // Needs a measured title, which is why onCreate waits for the first measure. Example:
            // a 60 px title at density 3 gives 60 + 6 = 66 px.
            val distanceBetweenViewsInPx = titleMsgHeightInPx + ViewUtil.dpToPixels(this, 2.0f)
            mSubTitleMsg!!.translationY = distanceBetweenViewsInPx.toFloat()
        }
    }

    /**
     * Builds a dialog only when the current auth fragment lists the id among its dialog ids;
     * otherwise it returns null.
     */
    override fun buildDialog(id: Int): Dialog? {
        val currentAuthFragment = getCurrentFragment()
        if (currentAuthFragment != null && DialogIds.contains(id, currentAuthFragment.dialogId)) {
            val dialog = currentAuthFragment.createDialogById(id)
            if (dialog != null) {
                return dialog
            }
        }

        return null
    }

    override fun buildProgressDialog(text: String?, cancelable: Boolean): Dialog {
        val progressDialog = ProgressDialog(this)
        progressDialog.setMessage(text)
        progressDialog.isIndeterminate = true
        progressDialog.setCancelable(cancelable)

        // Cancelling the dialog is handled as a failed unlock, which shows the invalid-password
        // text unless paused.
        progressDialog.setOnCancelListener(object : DialogInterface.OnCancelListener {
            override fun onCancel(dialog: DialogInterface?) {
                unlockPinlockFailed(null)
            }
        })
        return progressDialog
    }

    /**
     * Steps focus back first, then reads focus again and clears that box. Separately it clears the
     * last set digit, searching from box 4 down to box 1.
     */
    protected open fun deletePressed(currentPinView: TextView) {
        // Move focus back one box, then clear the box that has focus
        focusPrevious(currentPinView)

        @Suppress("NAME_SHADOWING") val currentPinView: TextView? = run value@{
            val focusedView = currentFocus
            if (focusedView !is TextView) {
                return@value null
            }

            return@value focusedView
        }

        // Example: digits 1 and 2 are set and pin3 has focus. Focus moves to pin2, mPinText2
        // becomes -1 and pin2 is emptied; the empty text is ignored by its watcher.
        if (mPinText4 != -1) {
            mPinText4 = -1
        } else if (mPinText3 != -1) {
            mPinText3 = -1
        } else if (mPinText2 != -1) {
            mPinText2 = -1
        } else if (mPinText1 != -1) {
            mPinText1 = -1
        }

        try {
            currentPinView?.text = ""
        } catch (e: Exception) {
            LOGGER.error("deletePressed - exception thrown: ", e)
        }
    }

    override fun finish() {
        // Clears the static reference only when it is this instance, so an older instance
        // finishing does not unregister a newer one.
        if (sCurrentPinLockActivity === this) {
            sCurrentPinLockActivity = null
        }
        super.finish()
    }

    override fun getCurrentFragment(): BaseAuthFragment<*>? = mFragment

    /**
     * Called from several places; the caller is passed in so it can be logged.
     */
    protected fun handleCancelOrBackPressed(caller: String) {
        ErrorLogger.logConcat("handleCancelOrBackPressed - caller = ", caller, LOGGER, null)

        // Every cancel path reports RESULT_CANCELED, replacing the RESULT_OK default set in
        // onCreate.
        setResult(Activity.RESULT_CANCELED)

        // In non-blocking verify mode, refresh the time last active unless launched from the widget.
        if (!sLaunchedFromWidget && mMode == Extra.MODE_VERIFY_NONBLOCKING) {
            PinLockHelper.refreshTimeLastActive(true, true)
        }

        // Setup just closes. Non-blocking verify broadcasts the failed-passcode action only for
        // widget launches. Blocking verify broadcasts it in every case and records the stop time
        // only for widget launches.
        if (mMode == Extra.MODE_SETUP) {
            LOGGER.debug("handleCancelOrBackPressed - MODE_SETUP", null)
            finish()
        } else if (mMode == Extra.MODE_VERIFY_NONBLOCKING) {
            ErrorLogger.logWithFlag(
                StringBuilder("handleCancelOrBackPressed - MODE_VERIFY_NONBLOCKING; sLaunchedFromWidget = "),
                sLaunchedFromWidget, LOGGER, null
            )
            if (sLaunchedFromWidget) {
                sTimeLastStopped = System.currentTimeMillis()
                finishAllLockableActivities()
            }
            finishThis()
        } else {
            ErrorLogger.logWithFlag(
                StringBuilder("handleCancelOrBackPressed - else branch; sLaunchedFromWidget = "),
                sLaunchedFromWidget, LOGGER, null
            )
            if (sLaunchedFromWidget) {
                sTimeLastStopped = System.currentTimeMillis()
            }
            finishAllLockableActivities()
            finishThis()
        }

        // The widget flag lasts for one cancel and is cleared whichever branch ran.
        sLaunchedFromWidget = false
    }

    /**
     * A -1 key is ignored. Otherwise it clears toasts and any fingerprint error, draws the digit,
     * restores the title, then records the digit, masks the previous box and advances focus.
     */
    protected open fun handleKeyEvent(view: View, keyCode: Int) {
        if (keyCode == -1) {
            return
        }

        ToastUtils.cancelToast()
        mFingerPrintError = null
        if (mFingerprintFragment != null && shouldHandleFingerprintUi()) {
            mFingerprintFragment?.resetError()
        }

        (view as TextView).text = keyCode.toString()
        // The digit text set just above re-enters this box's watcher; its mBlockCompletion guard
        // stops the nested call.
        setTextSizeForNumber(view)
        mHandler.removeCallbacks(mChangeTitleRunnable)
        mTitleMsg!!.setText(mInitialTitleRes)
        mSubTitleMsg!!.visibility = View.INVISIBLE
        when (view.id) {
            R.id.pin1 -> {
                mPin2!!.requestFocus()
                mPinText1 = keyCode
            }
            R.id.pin2 -> {
                mPin3!!.requestFocus()
                // Writing the bullet fires that box's watcher, where parsing fails and gives -1,
                // so no key event results.
                mDisplayEntryList!![0].text = SECURITY_SYMBOL
                setTextSizeForSecuritySymbol(mDisplayEntryList!![0])
                mPinText2 = keyCode
            }
            R.id.pin3 -> {
                mPin4!!.requestFocus()
                mDisplayEntryList!![1].text = SECURITY_SYMBOL
                setTextSizeForSecuritySymbol(mDisplayEntryList!![1])
                mPinText3 = keyCode
            }
            // The last box does not move focus and stays unmasked; its digit completes the PIN,
            // which is checked at once.
            R.id.pin4 -> {
                mPinText4 = keyCode
                mDisplayEntryList!![2].text = SECURITY_SYMBOL
                setTextSizeForSecuritySymbol(mDisplayEntryList!![2])
                handlePinEnter()
            }
            else -> {
            }
        }
    }

    /**
     * Dialog 976 is removed first and the current auth fragment may handle the result. Otherwise
     * the progress state and abort timer are cleared and the branch is chosen by "status". Returns
     * true only when the fragment handled it.
     */
    override fun handleLoginResult(intent: Intent): Boolean {
        betterRemoveDialog(976)
        mCurrentDialog = null
        mShouldShowDialog = false

        LOGGER.info("handleLoginResult() started", null)

        val currentAuthFragment = getCurrentFragment()
        if (currentAuthFragment != null && currentAuthFragment is SharedWithMeState) {
            val handled = (currentAuthFragment as SharedWithMeState?)!!.handleLoginResult(intent)
            if (handled) {
                return true
            }
        }

        mIsAuthenticating = false
        if (mProgressDialog != null) {
            mProgressDialog!!.dismiss()
            mProgressDialog = null
        }

        mHandler.removeMessages(MSG_ABORT_PROGRESS)

        val result = intent.getIntExtra("status", 0)
        val errorStr = intent.getStringExtra("error")

        ErrorLogger.logWithText(
            StringBuilder("handleLoginResult - result = ").append(if (result == 1) "success" else "failure")
                .append("; errorStr = "),
            if (TextUtils.isEmpty(errorStr)) "EMPTY_STRING" else errorStr, LOGGER, null
        )

        // Status 1 posts the successful unlock to mHandler instead of running it inside the
        // receiver callback.
        if (result == 1) {
            mHandler.post(Runnable { unlockPinLockSuccessful() })
        } else {
            when (result) {
                // Status 4 stores the username, user id and two-factor hint in this activity's own
                // intent, marked reauth, then shows the two-factor fragment.
                4 -> {
                    val newIntent = getIntent()
                    newIntent.putExtra("username", intent.getStringExtra("username"))
                    newIntent.putExtra("userid", intent.getIntExtra("userid", 0))
                    newIntent.putExtra("two_factor_hint", intent.getStringExtra("two_factor_hint"))
                    newIntent.putExtra("reauth", true)

                    setIntent(newIntent)
                    showFragment(TWO_FACTOR_FRAGMENT_TAG)
                }
                5 -> {
                    hideGenericProgressDialog()

                    val participant = Participant.getInstance()
                    participant.setShouldAskSso(true)

                    val newIntent = getIntent()
                    // The extras are non-null in this branch because "status" was read as 5 from
                    // them.
                    newIntent.putExtras(intent.extras!!)
                    setIntent(newIntent)
                    // Status 5 unlocks at once and then starts AskSSOActivity.
                    unlockPinLockSuccessful()

                    // Launch the SSO prompt
                    val i = Intent(this, AskSSOActivity::class.java)
                    startActivity(i)
                }
                else -> {
                    // Any other status, including a missing one (0), posts a failure with the
                    // "error" text.
                    mHandler.post(Runnable { unlockPinlockFailed(errorStr) })
                }
            }
        }

        return false
    }

    /**
     * In setup, the first PIN moves to the confirm step. A matching confirm saves the PIN and
     * finishes, while a mismatch keeps mInitialPin and asks again. In verify modes a correct PIN
     * finishes, and a wrong one counts a failure.
     */
    protected fun handlePinEnter() {
        val pin = getEnteredPin()

        if (TextUtils.isEmpty(pin)) {
            resetPins(R.string.pinlock_not_entered)
            return
        }

        if (mMode == Extra.MODE_SETUP) {
            if (mInternalMode == INTERNAL_MODE_ENTER) {
                mInternalMode = INTERNAL_MODE_CONFIRM

                mInitialPin = pin
                mInitialTitleRes = R.string.confirm_pinlock
                mTitleMsg!!.setText(R.string.confirm_pinlock)
                mLockOutSignInButton!!.setText(R.string.ok)

                // The restore posted by resetPins(-1) shows mInitialTitleRes, which is now
                // confirm_pinlock, so the confirm title stays.
                resetPins(-1)
            } else {
                if (pin == mInitialPin) {
                    PinLockHelper.setPin(applicationContext, pin)
                    ToastUtils.showToast(
                        resources.getString(R.string.pin_lock_activated),
                        Toast.LENGTH_LONG
                    )
                    AppSettings.PIN_LOCK_FAILED_ATTEMPTS.reset()
                    finishAfterPinVerification()
                } else {
                    resetPins(R.string.confirm_mismatch)
                }
            }
        } else {
            // The !! holds because an empty or null PIN returned above.
            val result = PinLockHelper.verifyPin(applicationContext, pin!!)
            if (result) {
                setResult(Activity.RESULT_OK)
                AppSettings.PIN_LOCK_FAILED_ATTEMPTS.reset()

                finishAfterPinVerification()

                // finish() does not stop this method, so the key is created afterwards.
                // onErrorComplete returning true logs failures and ends the stream without an
                // error.
                if (mFingerprintKeyPermanentlyInvalided) {
                    mBiometricsAuthenticator!!.createNewSecretKey().onErrorComplete(object : Predicate<Throwable> {
                        override fun test(throwable: Throwable): Boolean {
                            LOGGER.error("A new secret key couldn't be created", throwable)
                            return true
                        }
                    }).subscribe()
                }
            } else {
                AppSettings.PIN_LOCK_FAILED_ATTEMPTS.increment(1)
                // The counter is incremented before the check, so the 11th counted failure (value
                // 11 > 10) locks the pad.
                val block = AppSettings.PIN_LOCK_FAILED_ATTEMPTS.value().toInt() > 10
                if (block) {
                    lockPinPad()
                } else {
                    mTitleMsg!!.setText(
                        resources.getString(R.string.pinlock_failed)
                    )
                    resetPins(-1)
                    playErrorAnimation()
                }
            }
        }
    }

    override fun handleResetPasswordResult(intent: Intent): Boolean {
        // Removes dialog 1651, the one resetPasswordAction shows, before the current fragment may
        // handle the result. Otherwise it shows a success snackbar or the service's error text.
        betterRemoveDialog(1651)
        mCurrentDialog = null
        mShouldShowDialog = false

        val currentAuthFragment = getCurrentFragment()
        if (currentAuthFragment != null && currentAuthFragment is ResetPasswordResultHandler) {
            val handled = (currentAuthFragment as ResetPasswordResultHandler?)!!.handleResetPasswordResult(intent)
            if (handled) {
                return true
            }
        }

        val extras = intent.extras

        val result = extras!!.getInt("status", 0) == 1

        if (result) {
            val resId = R.string.password_reset_success
            SnackbarUtils.showSnackbar(findViewById<View>(android.R.id.content), resId, 0)
        } else {
            val errorStr = extras.getString("error")
            SnackbarUtils.showSnackbarWithAction(findViewById<View>(android.R.id.content), errorStr, null, null, 0)
        }
        return false
    }

    /**
     * Results are also forwarded to the current auth fragment, when there is one.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        getCurrentFragment()?.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On a fresh launch, an older live instance is finished with RESULT_OK. After recreation
        // the bundle is non-null and nothing is finished.
        if (sCurrentPinLockActivity != null && savedInstanceState == null) {
            logd("sCurrentPinLockActivity = $sCurrentPinLockActivity and new pin lock launched. Finishing $sCurrentPinLockActivity")
            sCurrentPinLockActivity!!.setResult(Activity.RESULT_OK)
            sCurrentPinLockActivity!!.finish()
        }

        sCurrentPinLockActivity = this

        logd("sCurrentPinLockActivity is now $sCurrentPinLockActivity")

        // Runs before the view setup, so a relaunch within 500 ms of a widget cancel finishes at
        // once.
        killIfNeeded("onCreate")

        // RESULT_OK is the default; cancel paths replace it with RESULT_CANCELED.
        setResult(Activity.RESULT_OK)

        PinLockHelper.setPinLockActivityRunning(true)

        // Injection must come before init, since init calls canUseFingerprint, which dereferences
        // the injected authenticator.
        ComponentInjector.get(this, PinLockComponent::class.java).inject(this)

        init(savedInstanceState)
        // The fragment is retained across recreation, so it is looked up by tag first. A new one
        // is added only when fingerprint is usable.
        mFingerprintFragment =
            supportFragmentManager.findFragmentByTag(FingerprintFragment.TAG) as FingerprintFragment?
        if (mFingerprintFragment == null) {

            if (canUseFingerprint()) {
                mFingerprintFragment = FingerprintFragment()
                supportFragmentManager.beginTransaction()
                    .add(mFingerprintFragment!!, FingerprintFragment.TAG).commit()
            }
        }
        // playErrorAnimation does nothing until this runs, 200 ms after creation.
        mHandler.postDelayed({ mShakeAnimationEnabled = true }, 200)

        // Restore a fingerprint error kept across recreation
        if (mFingerPrintError != null) {
            // Wait for the first measurement so the subtitle can be positioned.
            ViewUtil.waitForFirstMeasureMent(mEvernoteLogo!!, object : ViewUtil.MeasureMeantCallback {
                override fun onMeasured(v: View, widthMeasureSpec: Int, heightMeasureSpec: Int) {
                    if (mFingerPrintError != null) {
                        showFingerprintError(mFingerPrintError!!)
                    }
                }
            })
        }
    }

    /**
     * Dismisses the dialog and unregisters the receiver, ignoring exceptions. The receiver is null
     * when init finished early.
     */
    override fun onDestroy() {
        if (mProgressDialog != null) {
            mProgressDialog!!.dismiss()
            mProgressDialog = null
        }

        if (mLoginBroadcastReceiver != null) {
            try {
                unregisterReceiver(mLoginBroadcastReceiver)
            } catch (e: Exception) {
            }

            mLoginBroadcastReceiver = null
        }

        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // On a locked pad, back only moves the task to the back, leaving the lock-out view
                // in place; otherwise it acts as cancel. The event is always consumed.
                if (mIsPinPadLocked) {
                    moveTaskToBack(true)
                } else {
                    handleCancelOrBackPressed("onKeyDown")
                }
                true
            }

            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * mIsPaused defers showFragment, suppresses unlockPinlockFailed and its delayed title reset,
     * and hides the success toast.
     */
    override fun onPause() {
        mIsPaused = true
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Subscribes to fingerprint events on each resume; the disposable check keeps this to one
        // subscription.
        setupFingerprint()

        killIfNeeded("onResume")

        // close the keyboard
        KeyboardUtils.hideKeyboard(this)

        EventTracker2.trackPageView("/passcode")
        mIsPaused = false

        AccountSyncHelper.getInstance().refresh(account)

        // mIsPaused was cleared above, so a fragment deferred while paused is shown now.
        showFragment(mFragmentToShow)
    }

    /**
     * Writes the keys restoreFromSavedInstanceState reads back, including the typed digits and
     * whether authentication is running.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(SI_INTERNAL_MODE, mInternalMode)
        outState.putString(SI_INITIAL_PIN, mInitialPin)

        outState.putInt(SI_PIN1, mPinText1)
        outState.putInt(SI_PIN2, mPinText2)
        outState.putInt(SI_PIN3, mPinText3)
        outState.putInt(SI_PIN4, mPinText4)

        outState.putBoolean(SI_IS_AUTHENTICATING, mIsAuthenticating)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        EventTracker2.onActivityStart(this)
    }

    override fun onStop() {
        super.onStop()
        EventTracker2.onActivityStop(this)
    }

    /**
     * Queues the reset work with this account's info and shows dialog 1651.
     * handleResetPasswordResult removes it and clears both dialog fields.
     */
    override fun resetPasswordAction(username: String?, email: String?) {
        EventTracker2.trackEvent("internal_android_show", "PinLockActivity", "/reset_password", 0L)

        val resetPasswordIntent = Intent("com.obnevio.action.RESET_PASSWORD")
        resetPasswordIntent.putExtra("username", username)
        resetPasswordIntent.putExtra("email", email)

        AppGlobals.accountManager().putAccountInfo(resetPasswordIntent, account)
        EvernoteService.enqueueWork(resetPasswordIntent)

        mCurrentDialog = 1651
        mShouldShowDialog = true
        betterShowDialog(1651)
    }

    override fun setCurrentFragment(fragment: BaseAuthFragment<*>?) {
        mFragment = fragment
    }

    /**
     * Digits are drawn at 24 sp, in contrast to the 50 dp bullet.
     */
    protected fun setTextSizeForNumber(textView: TextView) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, NUMBER_TEXT_SIZE)
    }

    /**
     * Shows a fragment with no data bundle.
     */
    override fun showFragment(tag: String?): Boolean = showFragment(tag, null)

    /**
     * Runs after a successful password reauthentication: it clears the pad lock, disables the PIN
     * lock and returns RESULT_OK with RESULT_PINLOCK_DEACTIVATED set to true.
     */
    protected fun unlockPinLockSuccessful() {
        PinLockHelper.setLockPinPad(applicationContext, false)
        PinLockHelper.disable(applicationContext)

        if (!mIsPaused) {
            ToastUtils.showToastRes(R.string.pinlock_deactivated, 0, 0)
        }

        val intent = Intent()
        intent.putExtra(Extra.RESULT_PINLOCK_DEACTIVATED, true)

        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Called on re authentication failed
     */
    protected fun unlockPinlockFailed(errorMessage: String?) {
        // While paused, nothing is shown and no title reset is posted.
        if (mIsPaused) {
            return
        }

        ErrorLogger.logConcat("unlockPinlockFailed - error message = ", errorMessage, LOGGER, null)

        mPassword!!.requestFocus()

        // Fall back to "Invalid password. Please try again." when there is no descriptive error.
        @Suppress("NAME_SHADOWING") var errorMessage = errorMessage

        // An empty error, or one equal to the plain invalid-password string, becomes that string
        // plus "please try again" and clears the field. Other errors are shown as they are, with
        // the password kept.
        if (getString(R.string.invalid_password) == errorMessage
            || TextUtils.isEmpty(errorMessage)
        ) {
            errorMessage =
                getString(R.string.invalid_password) + " " + getString(R.string.please_try_again)
            mPassword!!.setText("")
        }

        mTitleMsg!!.text = errorMessage
        if (mLockOutLandscapeHeaderTextView != null) {
            mLockOutLandscapeHeaderTextView!!.text = errorMessage
        } else if (mLockOutHeaderTextView != null) {
            mLockOutHeaderTextView!!.text = errorMessage
        }

        // After 2 s, the title and whichever lock-out header exists return to the password prompt,
        // unless the screen is paused by then.
        mHandler.postDelayed(Runnable {
            if (mIsPaused) {
                return@Runnable
            }

            mTitleMsg!!.setText(R.string.pinlock_password)
            if (mLockOutLandscapeHeaderTextView != null) {
                mLockOutLandscapeHeaderTextView!!.setText(R.string.pinlock_password)
            } else if (mLockOutHeaderTextView != null) {
                mLockOutHeaderTextView!!.setText(R.string.pinlock_password)
            }
        }, 2000)
    }

    override fun showFragment(tag: String?, dataBundle: Bundle?): Boolean {
        // A null tag does nothing but still returns true, as onResume calls this with no deferred
        // tag.
        if (tag == null) {
            return true
        }

        // While paused, the tag is stored for onResume and true is returned.
        if (mIsPaused) {
            mFragmentToShow = tag
            return true
        }

        mFragmentToShow = null
        // Only the two-factor and password-reset tags are known. mFragmentToShow is cleared before
        // an unknown tag returns false.
        val newFragment: BaseAuthFragment<*> = when (tag) {
            TWO_FACTOR_FRAGMENT_TAG -> TwoFactorFragment<PinLockActivity>()
            PASSWORD_RESET -> ResetPasswordFragmentFullScreen()
            else -> return false
        }
        val fragmentTransaction = mFragmentManager!!.beginTransaction()
        // Added to the back stack under its tag, which the back-stack listener in init uses to set
        // mFragment.
        fragmentTransaction.addToBackStack(tag)
        newFragment.setFullScreen(true)
        newFragment.show(fragmentTransaction, tag)
        return true
    }

    override fun exitActivity(status: Boolean) {}
    override fun exitActivityOnSuccessfulLogin() {}
    override fun getGAName(): String? = GA_NAME
    override fun getGoogleApiClient(): GoogleApiClient? = null
    override fun getLoginTag(): String? = null
    override fun getRegistrationTag(): String? = null
    override fun handleLoginSuccess(result: Account, createNote: Boolean) {}
    override fun hideGenericProgressDialog() {}
    override fun initUI(savedInstanceState: Bundle?) {}

    /**
     * This screen reports itself as not PIN-lockable.
     */
    override fun isPinLockable(): Boolean = false

    /**
     * A Fragment that handles Fingerprint handling and that is retained across activity recreation
     */
    class FingerprintFragment : Fragment() {

        /**
         * Injected in onCreate; every other method here needs it non-null.
         */
        @JvmField
        @Inject
        @VisibleForTesting
        var mFingerprintSubjectHolder: FingerprintSubjectHolder? = null

        /**
         * Taken from hashCode in onCreate. With retainInstance, onCreate runs once per fragment
         * instance, so the id stays stable across activity recreation.
         */
        private var mOwnerId: Long = 0

        init {
            retainInstance = true
        }

        /**
         * Returns the holder's subject for this owner. It is valid only after onCreate has
         * injected and registered; setupFingerprint calls it from the activity's onResume.
         */
        fun observeFingerprint(): Observable<BiometricsAuthenticator.AuthenticationEvent> =
            mFingerprintSubjectHolder!!.getSubject(mOwnerId)

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            mOwnerId = hashCode().toLong()
            ComponentInjector.get(requireContext(), FingerprintFragmentComponent::class.java).inject(this)

            // Registration pairs with unregister in onDestroy using the same owner id.
            mFingerprintSubjectHolder!!.register(mOwnerId)
        }

        override fun onDestroy() {
            mFingerprintSubjectHolder!!.unregister(mOwnerId)
            super.onDestroy()
        }

        /**
         * Pushes a reset event into the same subject the activity observes; handleKeyEvent calls
         * this when the screen handles the fingerprint UI itself.
         */
        fun resetError() {
            mFingerprintSubjectHolder!!.getSubject(mOwnerId).onNext(FingerprintSubjectHolder.createResetEvent())
        }

        companion object {
            const val TAG = "FingerprintFragment"
        }
    }

    override fun loginAction(deprecatedSsoParams: LoginHelper.SsoAuthParams?) {}
    override fun logoutAction() {}
    override fun showLoginPage(
        showUseFacebook: Boolean,
        showUseGoogle: Boolean,
        showResetPassword: Boolean,
        showUseWechat: Boolean,
        showSSO: Boolean
    ) {}

    override fun showRegisterError(errorMessage: String?) {}
    override fun showRegistrationPage(showEmailSignup: Boolean) {}
    override fun showMobilePage() {}
    override fun showWechatCreateWithMobilePage() {}
    override fun launchResetPasswordWebActivity(email: String?, username: String?, quitRequestCode: Int) = false

    override fun showErrorIfNoNetwork(quitRequestCode: Int) = false

    override fun showGenericProgressDialog() {}

    override fun initViews(bundle: Bundle?) {}
    override fun onLoginStarted() {}
    override fun onLoginSuccess() {}
    override fun showMobileSignUp() {}
    override fun showSignUp(isWechat: Boolean) {}
    override fun showWechatCreateWithMobile() {}
    override fun startLanding(doCreateAccount: Boolean, autoSwitch: Boolean, keepLogging: Boolean, wechatLanding: Boolean, disableAutoSignUp: Boolean) {}

    /** The account being unlocked. */
    override fun getEmail(): String? = account.info().getEmail()
    override fun getSsoToken(): String? = null

    /**
     * Watches one box. Empty or non-numeric text, such as the bullet, is ignored. A number goes to
     * handleKeyEvent, which sets this box's text again and re-enters this watcher.
     */
    inner class PasswordTextWatcher(view: View) : TextWatcher {
        private val mText: TextView
        private var mBlockCompletion = false

        init {
            mText = view as TextView
        }

        override fun afterTextChanged(editable: Editable?) {
            val content = editable.toString()
            if (TextUtils.isEmpty(content)) {
                return
            }

            val keyCode = getNumber(content)
            if (keyCode != -1) {
                // Example: the pad writes "7", this calls handleKeyEvent, which writes "7" again.
                // The nested call finds the flag set and returns, and the flag is cleared once the
                // outer call finishes.
                if (mBlockCompletion) {
                    return
                }

                mBlockCompletion = true

                handleKeyEvent(mText, keyCode)

                mBlockCompletion = false
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        /**
         * Trims characters at or below space and parses the rest. A parse failure gives -1, which
         * afterTextChanged ignores.
         */
        private fun getNumber(content: String): Int {
            var value = -1
            try {
                value = Integer.parseInt(content.trim { it <= ' ' })
            } catch (ignore: Exception) {
            }

            return value
        }
    }

    /**
     * Intent extra keys and mode values read in init and handled across the activity.
     */
    class Extra {
        companion object {
            const val LAUNCHED_FROM_CAMERA = "LAUNCHED_FROM_CAMERA"
            const val MODE = "MODE"
            const val MODE_SETUP = 2
            const val MODE_VERIFY = 0
            const val MODE_VERIFY_NONBLOCKING = 1
            const val RESULT_PINLOCK_DEACTIVATED = "RESULT_PINLOCK_DEACTIVATED"
        }
    }

    companion object {

        protected val LOGGER: Logger2 = PinLockActivity::class.java.simpleName.let { simpleName ->
            ErrorLogger.createLogger(simpleName, "tag", simpleName, null)
        }

        /**
         * Turns logd output on or off.
         */
        private val DEBUG = AppGlobals.features().isDebugEnabled()
        const val PIN_LOCK_ACTIVITY_REQUEST_CODE = 33200

        /**
         * Last created instance. onCreate finishes an older one on a fresh launch, and finish()
         * clears the field when it points at the finishing instance.
         */
        @JvmField
        protected var sCurrentPinLockActivity: PinLockActivity? = null

        /**
         * MODE is not set, so a screen started here verifies. Starting from a non-activity context
         * needs FLAG_ACTIVITY_NEW_TASK.
         */
        @JvmStatic
        fun launch(context: Context, caller: String?, launchFromCamera: Boolean) {
            // Gated by PinLockHandler.DEBUG, not this class's DEBUG.
            if (PinLockHandler.DEBUG) {
                ErrorLogger.logConcat("launch - called from caller = ", caller, LOGGER, null)
            }

            val intent = Intent()
            intent.setClass(context, PinLockActivity::class.java)
            intent.putExtra(Extra.LAUNCHED_FROM_CAMERA, launchFromCamera)

            val isActivity = context is Activity
            if (!isActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            // From an activity, the result comes back with request code 33200; other contexts
            // start the screen without a result.
            if (isActivity) {
                context.startActivityForResult(
                    intent,
                    PIN_LOCK_ACTIVITY_REQUEST_CODE
                )
            } else {
                context.startActivity(intent)
            }
        }

        /**
         * One-shot flag read and cleared by handleCancelOrBackPressed, where it controls the time
         * refresh, sTimeLastStopped and the failed-passcode broadcast.
         */
        @JvmStatic
        fun setLaunchedFromWidgetFlag() {
            sLaunchedFromWidget = true
        }

        protected const val GA_NAME = "PinLockActivity"
        private const val PASSWORD_RESET = "PASSWORD_RESET"
        private const val TWO_FACTOR_FRAGMENT_TAG = "TWO_FACTOR_FRAGMENT_TAG"
        private const val NUMBER_TEXT_SIZE = 24f
        private const val SECURITY_ASTERISK_TEXT_SIZE = 50f
        /**
         * Bullet character written into a box once the next box receives a digit.
         */
        private const val SECURITY_SYMBOL = "\u2022"
        /**
         * Static, so it stays shared across instances until a cancel clears it.
         */
        private var sLaunchedFromWidget = false
        /**
         * Written only for widget cancels and reset to -1 by killIfNeeded after it finishes a
         * quick relaunch.
         */
        private var sTimeLastStopped = -1L

        private fun logd(msg: String) {
            if (DEBUG) {
                LOGGER.debug(msg, null)
            }
        }
        /**
         * Setup steps stored in mInternalMode: 0 enter, 1 confirm.
         */
        private const val INTERNAL_MODE_CONFIRM = 1
        private const val INTERNAL_MODE_ENTER = 0
        /**
         * Bundle keys for the setup step, the first PIN, the authentication flag and the four
         * digits.
         */
        private const val SI_INITIAL_PIN = "SI_INITIAL_PIN"
        private const val SI_INTERNAL_MODE = "SI_INTERNAL_MODE"
        private const val SI_IS_AUTHENTICATING = "SI_IS_AUTHENTICATING"

        private const val SI_PIN1 = "SI_PIN1"

        private const val SI_PIN2 = "SI_PIN2"

        private const val SI_PIN3 = "SI_PIN3"

        private const val SI_PIN4 = "SI_PIN4"
    }
}
