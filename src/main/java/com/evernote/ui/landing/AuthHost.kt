/*
 * Declares what a sign-in screen offers the fragments it hosts: moving between the login,
 * registration and reset pages, the progress dialog, the current fragment, and the login and
 * logout actions. Members without a body must be written by each host. Those with a body do
 * nothing or return false, so a host overrides only the pages and results it supports.
 */
package com.evernote.ui.landing

import android.content.Intent
import android.os.Bundle
import com.evernote.client.Account
import com.evernote.client.LoginHelper
import com.google.android.gms.common.api.GoogleApiClient

/**
 * A screen that hosts sign-in steps (login, registration, password reset, two-factor). The steps a
 * host doesn't offer keep the empty defaults.
 */
interface AuthHost {
    fun exitActivityOnSuccessfulLogin()
    fun getCurrentFragment(): BaseAuthFragment<*>?
    fun getGAName(): String?
    fun getGoogleApiClient(): GoogleApiClient?
    fun getLoginTag(): String?
    fun getRegistrationTag(): String?
    fun hideGenericProgressDialog()
    fun showGenericProgressDialog()
    fun isPinLockable(): Boolean
    fun loginAction(deprecatedSsoParams: LoginHelper.SsoAuthParams?)
    fun logoutAction()
    fun resetPasswordAction(username: String?, email: String?)
    fun setCurrentFragment(fragment: BaseAuthFragment<*>?)
    fun showFragment(tag: String?): Boolean
    fun launchResetPasswordWebActivity(email: String?, username: String?, quitRequestCode: Int): Boolean
    fun showErrorIfNoNetwork(quitRequestCode: Int): Boolean

    fun exitActivity(status: Boolean) {}
    fun handleLoginSuccess(result: Account, createNote: Boolean) {}
    fun initUI(savedInstanceState: Bundle?) {}
    /**
     * False by default, meaning no fragment was shown; the one-argument overload above has no
     * default.
     */
    fun showFragment(tag: String?, dataBundle: Bundle?): Boolean = false
    fun showLoginPage(showUseFacebook: Boolean, showUseGoogle: Boolean, showResetPassword: Boolean, showUseWechat: Boolean, showSSO: Boolean) {}
    fun showRegisterError(errorMessage: String?) {}
    fun showRegistrationPage(showEmailSignup: Boolean) {}
    fun showMobilePage() {}
    fun showWechatCreateWithMobilePage() {}
    /**
     * False by default: the host did not handle the reset result.
     */
    fun handleResetPasswordResult(intent: Intent): Boolean = false
}
