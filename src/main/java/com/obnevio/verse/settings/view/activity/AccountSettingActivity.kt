/*
 * Lets the user view and edit the account profile: nickname, avatar, phone, email and WeChat
 * binding. onCreate fills the rows from the account, registers the album-picker launcher and a
 * receiver for the WeChat code broadcast, and observes three view-model streams: avatar, update
 * status and WeChat binding. A WeChat code arriving by broadcast is verified through
 * WechatLoginHelper. When binding is needed, the result comes back through the JSON
 * handleAccountUpdate, which refetches the binding so the WeChat row redraws. The receiver
 * registered in onCreate is unregistered in onDestroy.
 */
package com.obnevio.verse.settings.view.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import com.evernote.util.ToastUtils
import com.obnevio.bindmobile.fragment.BindMobileFragment
import com.obnevio.album.ui.AlbumActivity
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R
import com.obnevio.verse.databinding.LayoutAccountSettingBinding
import com.obnevio.verse.extentions.applyInsetsPadding
import com.obnevio.verse.main.ai.BindMobileListener
import com.obnevio.verse.settings.viewmodel.AccountSettingViewModel
import com.obnevio.wxapi.WechatAuthCallback
import com.obnevio.wxapi.WechatLoginHelper
import com.obnevio.wxapi.WechatLoginListener
import org.json.JSONObject

class AccountSettingActivity : BaseVerseSettingActivity() {
    internal lateinit var binding: LayoutAccountSettingBinding
    /**
     * Counts taps in the current window. It returns to 0 either through resetTapCountTask or when
     * the threshold is reached.
     */
    private var tapCount = 0
    override fun isMainActivity() = true

    internal val settingViewModel
        get() = accountViewModel

    private val wechatReceiver = WechatBindingReceiver()
    private val handler = Handler(Looper.getMainLooper())
    private val resetTapCountTask = Runnable {
        tapCount = 0
    }
    private val resetDelayMillis = 3000L
    private val tapThreshold = 5

    // Enough taps within the reset delay show the account's debug info in a toast
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // The first tap of a window schedules the reset, so all five taps must fall within
                // 3000 ms of the first. Taps at 0, 0.5, 1, 1.5 and 2 s reach 5 and show the toast;
                // only four taps by 3 s are discarded. ACTION_CANCEL counts as a tap too.
                if (tapCount == 0) handler.postDelayed(resetTapCountTask, resetDelayMillis)
                tapCount++
                if (tapCount == tapThreshold) {
                    // Cancels the pending reset so it cannot zero a new window that starts right
                    // after.
                    handler.removeCallbacks(resetTapCountTask)
                    tapCount = 0
                    val debugInfo = AppGlobals.accountManager.currentAccount.info().debugInfo()
                    ToastUtils.showText(Toast.LENGTH_LONG, debugInfo)
                }
            }
        }
        // The event always continues to super, so counting never blocks taps on the rows.
        return super.dispatchTouchEvent(ev)
    }

    private var albumLauncher: ActivityResultLauncher<Intent>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutAccountSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.applyInsetsPadding { v, windowInsets, _, initialMargin ->
            val systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
            v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = initialMargin.top + systemBarInsets.top
            }
        }
        // Registered in onCreate because result launchers must be registered before the activity
        // is started. openAlbum depends on this being non-null.
        albumLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            AlbumPickResultCallback(this)
        )
        setupToolbar(binding.toolbar)
        binding.accountSettingNickNameValue.text = if (account.info().hasNickname()) {
            account.info().nickname()
        } else {
            getString(R.string.account_setting_unset)
        }
        binding.userLogo.loadImage(AppGlobals.accountManager.currentAccount.info().avatarUrl())
        binding.accountSettingUserNameValue.text = account.info().username()
        // A null or empty phone number shows the unset string.
        binding.accountSettingPhoneValue.text = account.info().phoneNumber().let {
            if (!it.isNullOrEmpty()) {
                account.info().phoneNumber()
            } else {
                getString(R.string.account_setting_unset)
            }
        }
        val email = account.info().email()
        // The email row is hidden when the address is null, empty or contains the fixed marker
        // domain checked here. Its value text is still set to the unset string.
        if (!email.isNullOrEmpty() && !email.contains("@cellphone.example")) {
            binding.accountSettingEmailValue.text = email
            binding.accountSettingEmail.visibility = View.VISIBLE
        } else {
            binding.accountSettingEmailValue.text = getString(R.string.account_setting_unset)
            binding.accountSettingEmail.visibility = View.GONE
        }

        // A null auth token is sent as an empty string. The result arrives through
        // getWechatBindingLiveData, observed below.
        accountViewModel.fetchWechatBinding(account.info().authToken.orEmpty())
        binding.userLogo.setOnClickListener { openAlbum() }
        binding.accountSettingLoginOff.setOnClickListener { qqBinding() }
        binding.accountSettingNickName.setOnClickListener { changeNicknamePressed() }
        binding.accountSettingPhone.setOnClickListener { changePhoneNumberPressed() }

        val filter = IntentFilter().apply {
            addAction("com.obnevio.action.ACTION_AFTER_GET_WECHAT_CODE")
        }
        // Registered as not exported, so only broadcasts from this app reach the receiver.
        // onDestroy unregisters it.
        ContextCompat.registerReceiver(
            this,
            wechatReceiver,
            filter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        // The observers are tied to this activity's lifecycle, so their callbacks stop once it is
        // destroyed.
        accountViewModel.getAvatarLiveData()
            .observe(this, AvatarBitmapCallback(this))
        accountViewModel.getStatusLiveData()
            .observe(this) { handleAccountUpdate(it) }
        accountViewModel.getWechatBindingLiveData()
            .observe(this) { bindAccountInfo(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(wechatReceiver)
    }

    private fun qqBinding() {
        FeedbackManager.startSecondaryPages(this, "")
    }

    private var loadingDialog: com.obnevio.verse.widget.VerseLoadingProgressDialog? = null

    /** The loading dialog while the profile is fetched or updated; false takes it down. */
    fun showLoading(show: Boolean) {
        // A second show call keeps the single existing dialog. dismissAllowingStateLoss lets the
        // hide still work after state has been saved.
        if (show) {
            if (loadingDialog == null) {
                loadingDialog = com.obnevio.verse.widget.VerseLoadingProgressDialog.LoadingBuilder()
                    .show(supportFragmentManager)
            }
        } else {
            loadingDialog?.dismissAllowingStateLoss()
            loadingDialog = null
        }
    }

    /** A failed avatar upload is told; the picked avatar already shows. */
    private fun handleAccountUpdate(status: Int) {
        // Only these two status codes produce a toast; any other status is ignored here.
        if (status == AccountSettingViewModel.FETCH_DATA_ERROR ||
            status == AccountSettingViewModel.FETCH_DATA_AVATAR_NICKNAME_ERROR
        ) {
            ToastUtils.showResource(R.string.profile_error, Toast.LENGTH_LONG)
        }
    }

    private fun changeNicknamePressed() {
        startActivity(Intent(this, UserNameSettingActivity::class.java))
    }

    private fun changePhoneNumberPressed() {
        BindMobileFragment().apply {
            enableDialogMode()
            // The number bound shows in its row at once.
            listener = BindMobileListener {
                // Reads the phone number again after binding, so the row updates without waiting
                // for onResume.
                this@AccountSettingActivity.binding.accountSettingPhoneValue.text = account.info().phoneNumber()
            }
        }.show(supportFragmentManager, "bindMobile")
    }

    private fun openAlbum() {
        // Does nothing if the launcher was not registered, which happens in onCreate.
        albumLauncher?.launch(
            AlbumActivity.createPickIntent(
                this,
                true
            )
        )
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the nickname and phone each time the screen returns, for example after
        // UserNameSettingActivity, with the same fallbacks as onCreate.
        binding.accountSettingNickNameValue.text = if (account.info().hasNickname()) {
            account.info().nickname()
        } else {
            getString(R.string.account_setting_unset)
        }
        binding.accountSettingPhoneValue.text = account.info().phoneNumber().let {
            if (!it.isNullOrEmpty()) {
                account.info().phoneNumber()
            } else {
                getString(R.string.account_setting_unset)
            }
        }
    }

    /**
     * Handles the bindUser result. Status code 423 opens dialog 11. The binding is then refetched
     * in either case, so the WeChat row reflects the server.
     */
    private fun handleAccountUpdate(
        observer: JSONObject
    ) {
        onLaunchFailed()
        val statusCode = observer.optInt("code")
        if (statusCode == 423) showDialog(11)
        accountViewModel.fetchWechatBinding(account.info().authToken.orEmpty())
    }

    private fun bindAccountInfo(
        accountInfo: Pair<String, Boolean>
    ) {
        val (wechatIdStr, isWechatIdLogin) = accountInfo
        binding.accountSettingWechatValue.text = wechatIdStr
        // The listener is replaced on each emission, so a click uses the latest isWechatIdLogin.
        // True shows the change-binding warning dialog; false starts WeChat login in bind mode.
        binding.accountSettingWechat.setOnClickListener {
            if (isWechatIdLogin) {
                showDialog(
                    ProgressDialogConst.DIALOG_ID_CHANGE_WECHAT_BINGING_WARNING
                )
            } else {
                VerseLandingEntryPoint().wechatLogin(context = this, bindLogin = true)
            }
        }
    }

    inner class WechatBindingReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // getStringExtra gives null when the extra is absent, and that value is passed on to
            // verifyWechatAuthCode.
            val wechatCode = intent.getStringExtra("WECHAT_CODE")
            val presenter = WechatLoginHelper(null)
            // Dialog 8 shows before verification. Success shows dialog 10 and error shows dialog
            // 12. When authorization is required, the flow goes on to bindUser, whose callback is
            // the JSON overload of handleAccountUpdate.
            showDialog(8)
            WechatLoginHelper.verifyWechatAuthCode(
                object : WechatLoginListener {
                    override fun onLoginSuccess(info: JSONObject) {
                        showDialog(10)
                        onLaunchFailed()
                    }

                    override fun onAuthorizationRequired() {
                        WechatLoginHelper.bindUser(
                            account.info().authToken,
                            WechatAuthCallback { handleAccountUpdate(it) }
                        )
                    }

                    override fun getContext(): Context = this@AccountSettingActivity
                    override fun onError(errorMsg: String) {
                        showDialog(12)
                        onLaunchFailed()
                    }
                },
                wechatCode
            )
        }
    }

    companion object {
        /** Read by the shared observer/click dispatchers before they pass a value on; its value is not used. */
        const val defaultFlag = 0

        /**
         * A static entry point to the private openAlbum for callers holding an instance.
         */
        @JvmStatic
        fun openAlbum(activity: AccountSettingActivity) = activity.openAlbum()

        /** The WeChat binding (id text, whether it is the login) as its observer reports it. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun onPairChanged(activity: AccountSettingActivity, accountInfo: Pair<*, *>) {
            // Because of erasure this cast is unchecked at runtime. The element types are only
            // checked when bindAccountInfo reads them as String and Boolean.
            activity.bindAccountInfo(accountInfo as Pair<String, Boolean>)
        }
    }
}
