package com.evernote.ui.landing

import android.os.Bundle
import com.evernote.client.Account
import com.evernote.client.LoginHelper
import com.google.android.gms.common.api.GoogleApiClient

/** A screen that hosts the sign-in steps (login, registration, password reset, two-factor). */
interface AuthHost : LandingHost {
    fun exitActivity(status: Boolean)
    fun exitActivityOnSuccessfulLogin()
    fun getGAName(): String?
    fun getGoogleApiClient(): GoogleApiClient?
    fun getLoginTag(): String?
    fun getRegistrationTag(): String?
    fun handleLoginSuccess(result: Account, createNote: Boolean)
    fun hideGenericProgressDialog()
    fun showGenericProgressDialog()
    fun initUI(savedInstanceState: Bundle?)
    fun isPinLockable(): Boolean
    fun loginAction(deprecatedSsoParams: LoginHelper.SsoAuthParams?)
    fun logoutAction()
    fun resetPasswordAction(username: String?, email: String?)
    fun handleResetPasswordResult(intent: android.content.Intent): Boolean
    fun setCurrentFragment(fragment: BaseAuthFragment<*>?)
    fun showFragment(tag: String?): Boolean
    fun showFragment(tag: String?, dataBundle: Bundle?): Boolean
    fun showLoginPage(showUseFacebook: Boolean, showUseGoogle: Boolean, showResetPassword: Boolean, showUseWechat: Boolean, showSSO: Boolean)
    fun showRegisterError(errorMessage: String?)
    fun showRegistrationPage(showEmailSignup: Boolean)
    fun showMobilePage()
    fun showWechatCreateWithMobilePage()
    fun launchResetPasswordWebActivity(email: String?, username: String?, quitRequestCode: Int): Boolean
    fun showErrorIfNoNetwork(quitRequestCode: Int): Boolean
}
