/*
 * Shows the account's connected-services web page in a WebView and links a Google account to it
 * after Google sign-in. onCreate reads the account from the hosting activity's intent.
 * onCreateView builds the WebView, syncs the account's cookies and loads the page only once that
 * sync emits. A GoogleApiClient is built only when Google sign-in is supported, and onStart and
 * onStop connect and disconnect it. When sign-in returns with request code 500, the service
 * association and an email lookup run in parallel on I/O threads, the outcome is shown as a
 * snackbar, and the page is reloaded.
 */
package com.evernote.ui

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar

import androidx.core.util.Pair

import com.evernote.Evernote
import com.evernote.PaymentManager
import com.evernote.client.Account
import com.evernote.client.EvernoteService
import com.evernote.client.Tracker
import com.evernote.edam.errors.ErrorCode
import com.evernote.edam.errors.ServiceException
import com.evernote.shared.base.app.component.ComponentInjector
import logging.Logger
import com.evernote.shared.result.ServiceResult
import com.obnevio.login.AppGlobals
import com.evernote.util.GoogleSignInUtils
import com.evernote.util.SnackbarUtils
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.common.api.GoogleApiClient
import com.obnevio.verse.R

import java.util.concurrent.Callable

open class ConnectedAccountsPreferenceFragment : EvernotePreferenceFragment() {

    companion object {

        @JvmField
        protected val _log: Logger = Logger.create(ConnectedAccountsPreferenceFragment::class.java)
    }

    protected lateinit var webView: WebView
    protected lateinit var progressBar: ProgressBar
    protected lateinit var progressDialog: ProgressDialog
    /**
     * Set in onDestroy so that late progress callbacks from the WebView stop touching the progress
     * bar.
     */
    protected var destroyed = false
    @JvmField
    protected var googleApiClient: GoogleApiClient? = null
    @JvmField protected var account: Account? = null
    protected lateinit var intent: Intent

    /**
     * Builds the page address from the account's service URL: a service URL S gives S +
     * "/ConnectedServices.action?layout=android". It is null when the account has no info. It
     * needs account to be set, and onCreateView checks that before reading it.
     */
    protected val servicesUrl: String?
        get() = if (account!!.info() == null) {
            null
        } else {
            account!!.info()
                    .serviceUrl + "/ConnectedServices.action?layout=android"
        }

    protected val handler = Handler(Looper.getMainLooper())

    private val chromeClient = object : WebChromeClient() {
        // Shows the bar with the current percentage while loading and hides it once progress
        // reaches 100. Any exception is logged rather than thrown into the WebView callback.
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            try {
                super.onProgressChanged(view, newProgress)
                if (destroyed) {
                    return
                }
                if (newProgress >= 100) {
                    progressBar.visibility = View.GONE
                } else {
                    progressBar.visibility = View.VISIBLE
                    progressBar.progress = newProgress
                }
            } catch (e: Exception) {
                _log.error("onProgressChanged", e)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity.applicationContext
        intent = mActivity.intent
        // May be null when the intent names no account, in which case onCreateView returns no
        // view.
        account = AppGlobals.accountManager()
                .getAccountFromIntent(intent)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Without an account there is nothing to load, so no view is created and webView stays
        // uninitialised.
        if (account == null) {
            return null
        }
        val v = inflater!!.inflate(R.layout.web_activity, container, false)
        webView = v.findViewById<WebView>(R.id.web_view)
        progressBar = v.findViewById<ProgressBar>(R.id.load_progress)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.webViewClient = WebClientBase()
        // Cookies must be accepted before the sync below so that the page request carries the
        // synced cookies.
        CookieManager.getInstance().setAcceptCookie(true)
        webView.webViewClient = ThreadItem(this)
        webView.webChromeClient = chromeClient
        progressDialog = ProgressDialog(mActivity)
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        progressDialog.setMessage(getString(R.string.processing))

        // Built here so that onStart, which runs after onCreateView, finds a client to connect.
        getGoogleApiClient()

        // The address is read now, but the page is loaded only after the cookie sync emits, and
        // only if the fragment is still attached to an activity.
        val url = servicesUrl
        AppGlobals.cookieUtil()
                .syncCookies("connected accounts pref", null, account!!)
                .subscribe {
                    if (activity != null) {
                        webView.loadUrl(url)
                    }
                }
        return v
    }

    fun getGoogleApiClient(): GoogleApiClient? {

        // Built once and cached. When Google sign-in is not supported, the client stays null and
        // every call returns null, so onStart and onStop do nothing. The callbacks only log.
        if (googleApiClient == null) {
            if (ComponentInjector.get(mActivity, PaymentManager::class.java).featureAvailability().googleSignIn()
                            .getSupported()) {
                googleApiClient = GoogleSignInUtils.buildGoogleApiClient(mActivity,
                        { connectionResult ->
                            _log.error("initGoogleSignInButton.onConnectionFailed(): ${connectionResult.errorCode} ${connectionResult.errorMessage}",
                                    null)
                        },
                        object : GoogleApiClient.ConnectionCallbacks {
                            override fun onConnected(connectionHint: Bundle?) {
                                _log.debug("initGoogleSignInButton.onConnected()", null)
                            }

                            override fun onConnectionSuspended(cause: Int) {
                                _log.error("initGoogleSignInButton.onConnectionSuspended()", null)
                            }
                        })
            }
        }
        return googleApiClient
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // This handler treats 500 as the Google sign-in request code; every other code goes
        // straight to super.
        if (requestCode == 500) {
            val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data!!)!!
            if (result.isSuccess) {
                _log.debug("onActivityResult(): ${result.status}", null)

                val email = GoogleSignInUtils.getInstance().getEmail(data)

                // kick off both the account association and a request to get the email address
                io.reactivex.Single.zip(io.reactivex.Single.fromCallable(Callable {
                    _log.debug("associateObs()", null)
                    EvernoteService.associateAccount(EvernoteService.getClient(account), email, false)
                    ServiceResult.success()
                }).onErrorReturn { throwable ->
                    if (throwable is ServiceException) {
                        ServiceResult.error(throwable.errorCode)
                    } else {
                        ServiceResult.error(ErrorCode.UNKNOWN)
                    }

                }.subscribeOn(io.reactivex.schedulers.Schedulers.io()), io.reactivex.Single.fromCallable(Callable {
                    _log.debug("getEmailObs()", null)
                    GoogleSignInUtils.getInstance().loadEmail(email) ?: ""
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io()),
                    io.reactivex.functions.BiFunction { grantResult: ServiceResult, email: String ->
                        _log.debug("combine results: ${grantResult.errorCode} for email:${email}", null)
                        Pair(grantResult.errorCode, email)
                    }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe({
                    _log.debug("associate results: ${it.first} for email:${it.second}", null)
                    val errorCode = it.first
                    // A null error code counts as success. Any code other than the conflict case
                    // gives a generic failure, and the conflict message includes the looked-up
                    // email.
                    when {
                        errorCode == null -> {
                            SnackbarUtils.showSnackbar(webView, R.string.sso_snackbar_success, 0)
                        }
                        // only this error code means the account is already associated elsewhere
                        errorCode.ordinal != 21 -> {
                            SnackbarUtils.showSnackbar(webView, R.string.sso_snackbar_associate_failure, 0)
                        }
                        else -> {
                            SnackbarUtils.showSnackbarWithAction(webView,
                                    Evernote.getAppContext()
                                            .getString(
                                                    R.string.sso_snackbar_associate_conflict,
                                                    it.second), null, null, 0)
                        }
                    }
                    // Reloaded on the main thread after every outcome so the page reflects the
                    // current associations.
                    webView.loadUrl(servicesUrl)
                }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING)

            } else if (resultCode != Activity.RESULT_CANCELED) {
                _log.error("onActivityResult(): ${result.status}", null)
                SnackbarUtils.showSnackbar(webView, R.string.sso_snackbar_associate_failure, 0)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Set before super so the progress callback sees it as soon as teardown begins.
        destroyed = true
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        Tracker.trackPageView("/connectedAcctSettings")
    }

    override fun onStart() {
        super.onStart()
        // Copied to a local so that a single read of the field is both null-checked and used.
        val client = googleApiClient
        client?.connect()
    }

    override fun onStop() {
        super.onStop()
        val client = googleApiClient
        client?.disconnect()
    }
}
