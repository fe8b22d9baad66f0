/*
 * Base view model that gives screens the current account and two auth checks.
 * checkUserActiveStatus asks the account's user store, over Thrift, whether the session is active.
 * It logs the answer and logs the user out when the server reports invalid or expired auth.
 * getBindPhoneResultWithLauncher opens the phone-binding screen, waits for it to finish, and then
 * reports success by whether an auth token exists. That check uses hasAuthToken, which reads the
 * account manager afresh on every call.
 */
package com.obnevio.verse.main.viewmodel

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import account.LoginUtils
import sync.UserActiveStatus
import sync.UserStoreClient
import com.evernote.client.Account
import com.evernote.client.AccountIntentUtil
import com.evernote.client.EvernoteService
import com.evernote.thrift.protocol.TBinaryProtocol
import com.evernote.thrift.transport.THttpClient
import com.evernote.util.ToastUtils
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R
import com.obnevio.verse.utils.BindPhoneUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import launcher.BindPhoneLauncher
import network.HttpClientProvider
import logging.Logger
import com.evernote.edam.errors.UserException as ApiException
import com.evernote.edam.errors.ErrorCode

abstract class BaseViewModel : ViewModel() {

    /**
     * Captured once at construction. hasAuthToken does not use it; it reads the manager's current
     * account instead.
     */
    val account: Account = AppGlobals.accountManager.account

    fun checkUserActiveStatus() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val evernoteSession = EvernoteService.getSessionForAccount(account)
                // Binary Thrift protocol over HTTP to the account's user store URL, using the
                // shared HTTP client.
                val userStore = UserStoreClient(TBinaryProtocol(THttpClient(account.info().getAcctInfoUserStoreUrl(), HttpClientProvider.getClient(true))))
                val userActiveStatus: UserActiveStatus =
                    userStore.checkActive(evernoteSession.authenticationToken)
                Logger.d("checkUserActiveStatus check User Actvie status : $userActiveStatus")
            } catch (e: ApiException) {
                Logger.e("checkUserActiveStatus EDAMUserException", e)
                // Logout happens only for INVALID_AUTH, or for AUTH_EXPIRED when the expired
                // parameter is the authentication token. Any other user exception is only logged.
                if (e.getErrorCode() === ErrorCode.INVALID_AUTH ||
                    (e.getErrorCode() === ErrorCode.AUTH_EXPIRED && "authenticationToken" == e.getParameter())
                ) {
                    // The auth token is no longer valid, so log this user out.
                    logOutOnAuthError()
                }
            } catch (exp: Throwable) {
                // Network and other unexpected failures are logged and swallowed, and the account
                // stays signed in.
                Logger.e("checkUserActiveStatus failed not expected ", exp)
            }
        }
    }

    suspend fun getBindPhoneResultWithLauncher(
        context: Context?,
        type: String? = null,
        launcher: BindPhoneLauncher?
    ): Boolean {
        val intent = LoginUtils.buildPhoneNumberIntent(context, type)
        // Suspends until the launched screen returns. Its result is ignored, and success is judged
        // by the token alone.
        BindPhoneUtils.awaitResult(launcher, intent)
        return hasAuthToken
    }

    internal val hasAuthToken: Boolean
        get() {
        val user = AppGlobals.accountManager.account.user
        // A null token counts as empty, so hasAuthToken is false.
        val token: String = user.authToken ?: ""
        return !TextUtils.isEmpty(token)
    }

    private fun logOutOnAuthError() {
        ToastUtils.show(R.string.notification_auth_error_msg, Toast.LENGTH_LONG)
        // The logout intent asks for the account's data to be cleared. The account is attached
        // next so the service can tell which account to log out, and then the intent is submitted
        // as service work.
        val i = Intent("com.obnevio.action.LOG_OUT")
            .putExtra("EXTRA_ACCOUNT_CLEAR", true)
        AppGlobals.accountManager
        AccountIntentUtil.putAccount(i, account)
        EvernoteService.submitWork(i)
    }
}
