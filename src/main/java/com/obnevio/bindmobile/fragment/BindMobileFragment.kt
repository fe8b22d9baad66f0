/*
 * A mobile-number binding screen that runs a two-step SMS flow and works either as a dialog or
 * inside a host activity. Tapping send validates the phone and asks the view model to check its
 * registration; a 200 status then requests an SMS code, and a true send result starts a 60-second
 * countdown on the send button and focuses the code field. Submitting, by button or keyboard done,
 * passes phone and code to requestBindMobile, and a true bind result hands the phone to the
 * listener and closes. View model LiveData drive the error text, loading layer and code field, and
 * the listener and dialog mode must be set before the view is created.
 */
package com.obnevio.bindmobile.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.obnevio.bindmobile.databinding.LayoutFragmentMobileBindBinding
import com.obnevio.bindmobile.vm.BindMobileViewModel
import com.obnevio.verse.R
import com.obnevio.verse.editor.comment.viewmodel.SwitchObserver
import keyboard.hideKeyboard
import keyboard.showKeyboard
import kotlinx.coroutines.launch
import logging.Logger
import app.rpc.RemoteSession

class BindMobileFragment : DialogFragment() {

    /**
     * Read in onCreateView, onStart and closeSelf, so it only takes effect if set before the view
     * exists.
     */
    private var dialogMode = false

    private val logTag = "BindMobileFragment"

    /**
     * Copied into the view model's bindApi in initObserver, so a value set after onCreateView does
     * not reach the view model; log() runs on view creation and on each submit, remove(phone) on
     * bind success.
     */
    var listener: RemoteSession? = null

    /**
     * Publicly readable so the companion helpers can reach the code field; assigned in
     * onCreateView, so null before then.
     */
    var binding: LayoutFragmentMobileBindBinding? = null
        private set

    private val viewModel by viewModels<BindMobileViewModel>()

    /**
     * Any edit in the phone field re-evaluates whether the bind button is enabled.
     */
    private val phoneTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            updateSubmitState()
        }
    }

    /**
     * Same as the phone watcher, since the enable rule depends on both fields.
     */
    private val codeTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            updateSubmitState()
        }
    }

    /**
     * Shared by both fields: NEXT, the phone field's action, hides the keyboard and drops focus
     * instead of moving to the code field, while DONE, the code field's action, submits; returning
     * true consumes the action, and any other action is left to the default handling.
     */
    private val editorActionListener = TextView.OnEditorActionListener { v, actionId, _ ->
        when (actionId) {
            EditorInfo.IME_ACTION_NEXT -> {
                if (Logger.isLoggable(Log.INFO, null)) {
                    Logger.log(
                        Log.INFO,
                        "Mobile_Bind: $logTag IME_ACTION_NEXT",
                        null
                    )
                }
                hideKeyBoard(v as EditText)
                v.clearFocus()
                true
            }

            EditorInfo.IME_ACTION_DONE -> {
                if (Logger.isLoggable(Log.INFO, null)) {
                    Logger.log(
                        Log.INFO,
                        "Mobile_Bind: $logTag IME_ACTION_DONE",
                        null
                    )
                }
                submitBind()
                true
            }

            else -> false
        }

    }

    /**
     * Counts 60 seconds in one-second steps while the send button stays disabled; updates are
     * posted to the button view, and onFinish re-enables it and restores the send label.
     */
    private val countDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onFinish() {
            binding?.tvStateSend?.post {
                binding?.tvStateSend?.isEnabled = true
                val sendingStr = getString(R.string.txt_send_sms_code)
                binding?.tvStateSend?.text = sendingStr
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 59,400 ms remaining shows as "59s".
            val countDownStr = "${millisUntilFinished / 1000}"
            binding?.tvStateSend?.post {
                val count = "${countDownStr}s"
                binding?.tvStateSend?.isEnabled = false
                binding?.tvStateSend?.text = count
            }
        }

    }

    /**
     * Call before the fragment's view is created, e.g. right after construction.
     */
    fun enableDialogMode() {
        dialogMode = true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LayoutFragmentMobileBindBinding.inflate(inflater, container)
        binding?.tvBindMobile?.setOnClickListener {
            onSubmitClicked()
        }
        // The phone field is given the NEXT action and the code field DONE, which is what the
        // editor listener branches on.
        binding?.etInputMobile?.imeOptions = EditorInfo.IME_ACTION_NEXT
        binding?.etInputMobile?.setOnEditorActionListener(editorActionListener)
        binding?.etInputMobile?.addTextChangedListener(phoneTextWatcher)
        // The keyboard is requested here and again through the posted focusPhoneInput below, once
        // the field is attached.
        binding?.etInputMobile?.let { editText ->
            lifecycleScope.launch {
                showKeyBoard(editText)
            }
        }
        binding?.etInputSmsCode?.imeOptions = EditorInfo.IME_ACTION_DONE
        binding?.etInputSmsCode?.setOnEditorActionListener(editorActionListener)
        binding?.etInputSmsCode?.addTextChangedListener(codeTextWatcher)
        binding?.tvStateSend?.setOnClickListener {
            onSendCodeClicked(it)
        }
        binding?.etInputMobile?.post {
            focusPhoneInput()
        }

        binding?.ivClose?.setOnClickListener {
            closeSelf()
        }
        // Observers are attached here, so the listener must already be set for bindApi to receive
        // it.
        initObserver()
        listener?.log()

        val view = binding?.root
        // The close button is only made visible in dialog mode; otherwise it keeps its layout
        // default.
        if (dialogMode) {
            binding?.ivClose?.isVisible = true
            binding?.root?.setBackgroundResource(R.drawable.pdf_ai_bg_trial)
        }

        return view
    }

    private fun focusPhoneInput() {
        showKeyBoard(binding?.etInputMobile)
    }

    private fun focusCodeInput() {
        showKeyBoard(binding?.etInputSmsCode)
    }

    /**
     * Checks run in order: empty, then shorter than 11 characters, then exactly 11 digits
     * beginning 170 or 171 (e.g. "17012345678" is rejected as virtual, "13812345678" passes);
     * anything else starts the registration check.
     */
    private fun onSendCodeClicked(v: View) {
        val phone: String? = binding?.etInputMobile?.text?.toString()?.trim()
        when {
            TextUtils.isEmpty(phone) -> {
                showError(resources.getString(R.string.txt_tip_input_mobile))
            }

            phone != null && phone.length < 11 -> {
                showError(resources.getString(R.string.txt_tip_error_invalid_mobile))
            }

            !TextUtils.isEmpty(phone) && (phone?.matches("^(17[01])\\d{8}$".toRegex()) == true) -> {
                showError(resources.getString(R.string.txt_tip_invaild_phone_virtual))
            }

            else -> {
                // The send button stays disabled until a registration or SMS result, or the
                // countdown, re-enables it.
                v.isEnabled = false
                binding?.tvTipError?.isGone = true
                phone?.let {
                    activity?.let { it1 ->
                        viewModel.checkMobileRegistration(
                            activity = it1,
                            mobile = it

                        )
                    }
                }
            }
        }
    }

    private fun setLoadingVisible(visible: Boolean) {
        binding?.layoutProgress?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Enables the bind button when the trimmed phone has at least 11 characters and the code is
     * non-empty, e.g. "13812345678" with "1" enables it; the virtual-number pattern is not checked
     * here.
     */
    private fun updateSubmitState() {
        val phone = binding?.etInputMobile?.text?.toString()?.trim()
        val code = binding?.etInputSmsCode?.text?.toString()?.trim()
        val enable = phone != null && phone.length >= 11 && !TextUtils.isEmpty(code)
        // A disabled button is dimmed to 30% opacity.
        binding?.tvBindMobile?.alpha = if (enable) 1.0f else 0.3f
        binding?.tvBindMobile?.isEnabled = enable
    }

    private fun hideKeyBoard(editText: EditText?) {
        if (Logger.isLoggable(Log.DEBUG, null)) {
            Logger.log(
                Log.DEBUG,
                "Mobile_Bind: $logTag hideKeyBoard",
                null
            )
        }
        editText?.let { it.context.hideKeyboard(it) }
    }

    private fun showError(errorString: String) {
        binding?.tvTipError?.let {
            it.isVisible = true
            it.text = errorString
        }
    }

    private fun showKeyBoard(editText: AppCompatEditText?) {
        if (Logger.isLoggable(Log.DEBUG, null)) {
            Logger.log(
                Log.DEBUG,
                "Mobile_Bind: $logTag showKeyBoard",
                null
            )
        }
        editText?.let { it.context.showKeyboard(it) }
    }

    /**
     * Only emptiness is checked, so the keyboard DONE action can submit even when the bind button
     * is disabled.
     */
    private fun submitBind() {
        val phone: String? = binding?.etInputMobile?.text?.toString()?.trim()
        if (phone.isNullOrEmpty()) {
            return
        }

        val code: String? = binding?.etInputSmsCode?.text?.toString()?.trim()
        if (code.isNullOrEmpty()) {
            return
        }

        activity?.let {
            viewModel.requestBindMobile(
                activity = it,
                mobile = phone,
                smsCode = code
            )
        }
        // The keyboard is hidden and focus cleared even when no activity was available to send the
        // request.
        hideKeyBoard(binding?.etInputSmsCode)
        binding?.etInputSmsCode?.clearFocus()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun onSubmitClicked() {
        submitBind()
        listener?.log()
    }

    /**
     * In dialog mode only the dialog goes away; otherwise the whole host activity is finished.
     */
    private fun closeSelf() {
        if (dialogMode) {
            dismiss()
        } else {
            activity?.finish()
        }
    }

    /**
     * Maps server error keys to messages: a wrong or missing code, a number bound to another
     * account, and anything else including null falls to the universal message.
     */
    private fun observeBindMobileErrCode(code: String?) {
        if (Logger.isLoggable(Log.INFO, null)) {
            Logger.log(
                Log.INFO,
                "Mobile_Bind: $logTag initObserver mBindMobileErrCodeData code=$code",
                null
            )
        }
        //验证码错误
        when (code) {
            "phone.number.bind.invalid.otp",
            "validation.required.valueNotPresent" -> {
                showError(getString(R.string.txt_tip_error_wrong_sms_code))
            }
            //手机号被其他账户绑定
            "phone.number.bind.error.used" -> {
                showError(getString(R.string.txt_tip_error_mobile_registed))
            }
            else -> {
                showError(getString(R.string.txt_tip_error_universal))
            }
        }
        //清空验证码
        binding?.etInputSmsCode?.setText("")
    }

    /**
     * true means the SMS was sent; false re-enables the send button so the user can retry; null
     * does nothing.
     */
    internal fun observeGetSMSStatus(status: Boolean?) {
        if (Logger.isLoggable(Log.INFO, null)) {
            Logger.log(
                Log.INFO,
                "Mobile_Bind: $logTag initObserver mGetSMSVerifyCodeStatus status=$status",
                null
            )
        }
        //发送验证码
        when (status) {
            true -> {
                if (Logger.isLoggable(Log.INFO, null)) {
                    Logger.log(
                        Log.INFO,
                        "Mobile_Bind: $logTag startCountDown",
                        null
                    )
                }
                // Starts the 60-second lockout on the send button.
                countDownTimer.start()
                binding?.etInputSmsCode?.post {
                    focusCodeInput()
                }
            }
            false -> {
                binding?.tvStateSend?.isEnabled = true
            }
            null -> {}
        }
    }

    /**
     * The observed value is a string resource id; null shows nothing.
     */
    private fun observeError(error: Int?) {
        if (error != null) {
            showError(resources.getString(error))
        }
    }

    /**
     * On success the listener receives the phone as currently typed, then the screen closes; the
     * keyboard is hidden after closeSelf in the second block.
     */
    private fun observeBindOk(status: Boolean?) {
        if (Logger.isLoggable(Log.INFO, null)) {
            Logger.log(
                Log.INFO,
                "Mobile_Bind: $logTag initObserver mBindMobileResultStatus status=$status",
                null
            )
        }
        if (status == true) {
            val phone: String? = binding?.etInputMobile?.text?.toString()?.trim()
            listener?.remove(phone)
            closeSelf()
        }

        if (status == true) {
            hideKeyBoard(binding?.etInputSmsCode)
        }
    }

    /**
     * Receives the registration-check status; every path except a dispatched code request ends by
     * re-enabling the send button.
     */
    private fun observeGetRegistrationStatus(status: Int?) {
        if (Logger.isLoggable(Log.INFO, null)) {
            Logger.log(
                Log.INFO,
                "Mobile_Bind: $logTag initObserver mCheckRegistrationStatus status=$status",
                null
            )
        }
        //查询手机号注册情况
        val resultCode = status
        when (resultCode) {
            200 -> {
                val phone: String? = binding?.etInputMobile?.text?.toString()?.trim()
                // The return inside let skips the re-enable at the end, so the button stays locked
                // until the SMS result; if the phone text is null, control falls through and
                // re-enables it.
                phone?.let {
                    activity?.let { it1 ->
                        viewModel.requestSmsVerifyCode(
                            activity = it1,
                            mobile = it
                        )
                    }
                    // the send button stays disabled while the code request is pending
                    return
                }
            }
            400 -> {
                showError(getString(R.string.txt_tip_error_invalid_mobile))
            }
            409 -> {
                showError(getString(R.string.txt_tip_error_mobile_registed))
            }
            // A null status only logs and still reaches the re-enable below.
            null -> {
                if (Logger.isLoggable(Log.INFO, null)) {
                    Logger.log(
                        Log.INFO,
                        "Mobile_Bind: $logTag initObserver mCheckRegistrationStatus do nothing",
                        null
                    )
                }
            }
            else -> {
                showError(getString(R.string.txt_tip_error_universal))
            }
        }
        binding?.tvStateSend?.isEnabled = true
    }

    /**
     * Observers are tied to the view lifecycle, so they stop when the view is destroyed; bindApi
     * is assigned before any observer is attached.
     */
    private fun initObserver() {
        viewModel.bindApi = listener
        viewModel.errorCode.observe(viewLifecycleOwner, ::observeBindMobileErrCode)
        viewModel.smsSent.observe(viewLifecycleOwner, ::observeGetSMSStatus)
        viewModel.smsCode.observe(viewLifecycleOwner, SwitchObserver(this, 6))
        viewModel.toastMessage.observe(viewLifecycleOwner, ::observeError)
        viewModel.bindSuccess.observe(viewLifecycleOwner, ::observeBindOk)
        viewModel.mobileError.observe(viewLifecycleOwner,::observeGetRegistrationStatus)
        viewModel.bindingState.observe(viewLifecycleOwner, ::setLoadingVisible)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks from posting label updates once the fragment is
        // destroyed.
        countDownTimer.cancel()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // In dialog mode the dialog closes on back or outside touch, drops the window background
        // and dim, and takes its width from the d_330 dimension.
        if (dialogMode) {
            dialog?.let { dialog ->
                dialog.setCanceledOnTouchOutside(true)
                dialog.setCancelable(true)
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val params = dialog.window?.attributes?.apply {
                    dimAmount = 0f
                    width = resources.getDimensionPixelOffset(R.dimen.d_330)
                }
                // The edited attributes are assigned back so the window applies the new width and
                // dim.
                dialog.window?.attributes = params
            }
        }
    }

    /**
     * Static entry points that forward to the private handlers, so code outside the class can
     * drive the fragment.
     */
    companion object {
        /** The bind button's action: submits the phone number and code. */
        @JvmStatic
        fun onSubmitClicked(fragment: BindMobileFragment) = fragment.onSubmitClicked()

        /** The loading state as its observer reports it; null counts as not loading. */
        @JvmStatic
        fun setLoadingVisible(fragment: BindMobileFragment, visible: Boolean?) =
            fragment.setLoadingVisible(visible == true)

        /** The close button's action. */
        @JvmStatic
        fun closeSelf(fragment: BindMobileFragment) = fragment.closeSelf()

        /**
         * A null view is ignored, since the handler needs a view to disable.
         */
        @JvmStatic
        fun onSendCodeClicked(fragment: BindMobileFragment, v: View?) {
            v?.let { fragment.onSendCodeClicked(it) }
        }

        /** The SMS code that arrived goes into the code field. */
        @JvmStatic
        fun onObservedText(fragment: BindMobileFragment, text: String?) {
            fragment.binding?.etInputSmsCode?.setText(text)
        }

        /**
         * Forwards a string resource id to observeError; null shows nothing.
         */
        @JvmStatic
        fun showErrorRes(fragment: BindMobileFragment, error: Int?) = fragment.observeError(error)

        /**
         * Exposes the registration-status handler, including its early return for status 200.
         */
        @JvmStatic
        fun handleRegistrationStatus(fragment: BindMobileFragment, status: Int?) =
            fragment.observeGetRegistrationStatus(status)

        /**
         * Exposes the bind-result handler, which closes the screen on true.
         */
        @JvmStatic
        fun handleBindResult(fragment: BindMobileFragment, status: Boolean?) = fragment.observeBindOk(status)

        /**
         * Passes a null key event, which the shared listener never reads.
         */
        @JvmStatic
        fun onEditorAction(fragment: BindMobileFragment, v: TextView, actionId: Int): Boolean =
            fragment.editorActionListener.onEditorAction(v, actionId, null)
    }
}
