/*
 * Drives a phone-binding flow. The flow checks the network, requests an SMS code through
 * RemoteSession.query, then submits the number and code through RemoteSession.update, and reports
 * each outcome to the UI through MutableLiveData fields. Calls run on the io scheduler and are
 * observed on the main thread. The companion handlers parse results with Gson and post bindSuccess
 * and errorCode, or smsSent and smsCode, plus toast resource ids. bindApi must be set before any
 * request. Subscriptions are kept in a CompositeDisposable that onCleared clears.
 */
package com.obnevio.bindmobile.vm

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.obnevio.bindmobile.model.BindMobileRespModel
import com.evernote.ui.expungeuser.model.OneTimePasswordResponse
import com.obnevio.verse.R

import app.rpc.RemoteSession

import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import logging.Logger

import org.json.JSONObject

class BindMobileViewModel : ViewModel() {
    private val tag: String = "BindMobileViewModel"

    /**
     * String resource ids to show as toasts, posted by checkNetwork and by the response handlers.
     */
    val toastMessage = MutableLiveData<Int>()

    /**
     * 绑定中
     */
    val bindingState = MutableLiveData<Boolean>()
    /**
     * Posted only when the code request succeeds and bindApi reports isConnected.
     */
    val smsCode = MutableLiveData<String>()

    /**
     * Receives null when the registration check cannot start because there is no network or the
     * number is empty.
     */
    val mobileError = MutableLiveData<Int?>()
    /**
     * True after a successful code request; false on any failure or when the request cannot start.
     */
    val smsSent = MutableLiveData<Boolean>()

    /**
     * 绑定失败,错误码
     */
    val errorCode = MutableLiveData<String>()

    /**
     * 绑定成功
     */
    val bindSuccess = MutableLiveData<Boolean>()

    /**
     * While null, the `?.` chains in both request methods skip the call, and no response handler
     * runs.
     */
    var bindApi: RemoteSession? = null

    private val disposables = CompositeDisposable()

    /**
     * Clearing disposes pending requests, so their callbacks do not run after the view model is
     * cleared.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    fun checkMobileRegistration(activity: FragmentActivity, mobile: String?) {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, "Mobile_Bind: $tag checkMobileRegistration mobile=$mobile", null)
        }
        // TextUtils.isEmpty is true for null, so mobile!! below cannot throw.
        if (!checkNetwork(activity) || TextUtils.isEmpty(mobile)) {
            mobileError.postValue(null)
            return
        }
        //检查手机号是否已注册
        viewModelScope.launch(Dispatchers.IO) {
            // Runs the single-argument overload on the IO dispatcher; it is cancelled along with
            // viewModelScope.
            this@BindMobileViewModel.checkMobileRegistration(mobile!!)
        }
    }


    fun requestBindMobile(activity: FragmentActivity, mobile: String?, smsCode: String?) {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, "Mobile_Bind: $tag requestBindMobile mobile=$mobile, smsCode=***", null)
        }
        // Returns without posting anything when a field is empty. Only the no-network case shows a
        // toast, through checkNetwork.
        if (!checkNetwork(activity) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(smsCode)) {
            return
        }
        try {
            // Set before the request; reset when the response arrives, or in the catch below
            // when building the call throws.
            bindingState.postValue(true)
            // onErrorReturnItem turns a failed call into an empty JSONObject, so failures also
            // reach handleBindMobileResponse. Inside the Consumer lambda, `this` is still the view
            // model.
            bindApi?.update(mobile, smsCode)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.onErrorReturnItem(JSONObject())?.subscribe(
                            Consumer {
                                bindingState.postValue(false)
                                handleBindMobileResponse(this, it)
                            })?.let { disposables.add(it) }
        } catch (ex: Exception) {
            if (Logger.isLoggable(6, null)) {
                Logger.log(6, "requestBindMobile error", ex)
            }
            showUniversalError(this)
            bindingState.postValue(false)
        }
    }


    fun requestSmsVerifyCode(activity: FragmentActivity, mobile: String?) {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, "Mobile_Bind: $tag requestSMSVerifyCode mobile=$mobile", null)
        }
        if (!checkNetwork(activity) || TextUtils.isEmpty(mobile)) {
            smsSent.postValue(false)
            return
        }
        try {
            // Same chain as requestBindMobile: errors become an empty JSONObject and go to
            // handleRequestSmsVerifyCodeResponse. Unlike requestBindMobile, it posts no
            // bindingState.
            bindApi?.query(mobile)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.onErrorReturnItem(JSONObject())?.subscribe(
                            Consumer {
                                handleRequestSmsVerifyCodeResponse(this, it)
                            })?.let { disposables.add(it) }
        } catch (ex: Exception) {
            if (Logger.isLoggable(6, null)) {
                Logger.log(6, "requestSMSVerifyCode error", ex)
            }
            showUniversalError(this)
            smsSent.postValue(false)
        }
    }

    private fun checkNetwork(activity: FragmentActivity): Boolean {
        // An exception during the service lookup or capability query gives false. No active
        // network, or no capabilities for it, gives null.
        val network = runCatching {
            val isConnected = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            isConnected.activeNetwork?.let {
                isConnected.getNetworkCapabilities(it)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            }
        }.getOrDefault(false)
        // Only a network with the validated capability counts as usable. Both false and null fail
        // here and post the network toast.
        if (network != true) {
            postMessage(R.string.txt_tip_retry_error_network)
            return false
        }
        return true
    }

    private fun postMessage(resId: Int) {
        toastMessage.postValue(resId)
    }

    companion object {
        /**
         * Example: for the empty object substituted on error, success stays false and errors stays
         * null, so bindSuccess gets false and errorCode gets null. If the errors list is present
         * but empty, get(0) throws; the catch then shows the universal toast and posts false to
         * bindSuccess.
         */
        fun handleBindMobileResponse(viewModel: BindMobileViewModel, result: JSONObject?) {
            if (Logger.isLoggable(4, null)) {
                Logger.log(4, "Mobile_Bind: ${viewModel.tag} handleBindMobileResponse result=$result", null)
            }
            try {
                if (result == null) {
                    showUniversalError(viewModel)
                    viewModel.bindSuccess.postValue(false)
                    return
                }
                val respModel = Gson().fromJson(result.toString(), BindMobileRespModel::class.java)
                if (respModel == null) {
                    // Nothing is posted when the response could not be parsed
                } else if (respModel.success) {
                    viewModel.bindSuccess.postValue(true)
                } else {
                    viewModel.bindSuccess.postValue(false)
                    viewModel.errorCode.postValue(respModel?.errors?.get(0)?.code)
                }
            } catch (ex: Exception) {
                if (Logger.isLoggable(6, null)) {
                    Logger.log(6, "handleBindMobileResponse error", ex)
                }
                showUniversalError(viewModel)
                viewModel.bindSuccess.postValue(false)
            }
        }

        /**
         * Gson returns null for a null result string, so a null result is handled like a parse
         * failure: universal toast and smsSent false.
         */
        fun handleRequestSmsVerifyCodeResponse(viewModel: BindMobileViewModel, result: JSONObject?) {
            if (Logger.isLoggable(4, null)) {
                Logger.log(4, "Mobile_Bind: ${viewModel.tag} handleRequestSMSVerifyCodeResponse result=$result", null)
            }
            try {
                val respModel = Gson().fromJson(result?.toString(), OneTimePasswordResponse::class.java)
                if (respModel == null) {
                    showUniversalError(viewModel)
                    viewModel.smsSent.postValue(false)
                } else if (respModel.success) {
                    // smsSent becomes true whether or not smsCode is posted.
                    viewModel.bindApi?.let {
                        if (it.isConnected()) {
                            viewModel.smsCode.postValue(respModel.code)
                        }
                    }
                    viewModel.smsSent.postValue(true)
                } else {
                    viewModel.smsSent.postValue(false)
                    // Only the first error code is mapped. For example, "otp.limit.reached.error"
                    // selects txt_tip_request_sms_exceed_limit, while an unknown code or an absent
                    // or empty list falls to the universal message.
                    val errorCode = if (respModel.errors != null && respModel.errors.size > 0) {
                        respModel.errors[0].code
                    } else null
                    viewModel.postMessage(
                            when {
                                TextUtils.equals(errorCode, "otp.too.often.error") -> {
                                    R.string.mobile_opt_too_often
                                }
                                TextUtils.equals(errorCode, "otp.limit.reached.error") -> {
                                    R.string.txt_tip_request_sms_exceed_limit
                                }
                                TextUtils.equals(errorCode, "SendOneTimePasswordAction.recipient.not.found")
                                        || TextUtils.equals(errorCode, "SendOneTimePasswordAction.recipientType.invalid") -> {
                                    R.string.txt_tip_error_invalid_mobile
                                }
                                else -> {
                                    R.string.txt_tip_error_universal
                                }
                            })
                }
            } catch (ex: Exception) {
                if (Logger.isLoggable(6, null)) {
                    Logger.log(6, "handleRequestSMSVerifyCodeResponse error", ex)
                }
                showUniversalError(viewModel)
                viewModel.smsSent.postValue(false)
            }
        }

        /**
         * Internal so the request methods and both handlers share the same generic error toast.
         */
        internal fun showUniversalError(viewModel: BindMobileViewModel) {
            viewModel.postMessage(R.string.txt_tip_error_universal)
        }
    }
}
