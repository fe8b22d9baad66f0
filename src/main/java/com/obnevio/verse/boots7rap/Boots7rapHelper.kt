package com.obnevio.verse.boots7rap

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.widget.Toast
import androidx.annotation.RequiresApi
import com.evernote.client.AccountIntentUtil
import com.evernote.client.BootstrapHelper
import com.evernote.client.EvernoteService
import com.evernote.ui.TestPreferenceActivity
import com.evernote.ui.landing.LandingActivityV7
import com.evernote.util.ToastUtils
import com.obnevio.login.AppGlobals
import io.reactivex.Observable
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.util.concurrent.TimeUnit
import logging.Logger
import rxscheduling.SchedulerProvider

/**
 * 处理深度链接的工具类
 */
object Boots7rapHelper {
    /**
     * 处理deeplink，发起bootstrap请求
     */
    fun handleDeeplink(schemeUri: Uri) {
        val uri = schemeUri.toString()
        // Any other URI is ignored; the match is a substring test on the whole URI string.
        if (uri.contains("verse://openWithBoots7rap")) {
            val context = AppGlobals.appContext
            try {
                // A missing or malformed serviceUrl parameter makes decoding throw, which lands in
                // the catch below and shows a failure toast.
                val bytes = Base64.decode(schemeUri.getQueryParameter("serviceUrl"), Base64.NO_WRAP)
                var serviceUrl = String(bytes)
                if (TextUtils.isEmpty(serviceUrl)) {
                    serviceUrl = "https://app.notes-service.example"
                }
                val file: File = TestPreferenceActivity.getBootstrapFile(context)
                if (!file.exists()) {
                    file.createNewFile()
                }
                val bootstrapServer = BootstrapHelper.loadBootstrapServers()
                var oldServiceUrl: String? = bootstrapServer.getServiceUrl()
                if (oldServiceUrl == null) {
                    oldServiceUrl = ""
                }
                if (Logger.isLoggable(4, null)) {
                    Logger.log(4, "handleBoots7rapDeeplink oldServiceUrl=$oldServiceUrl,serverUrl from deeplink=$serviceUrl", null)
                }
                // Nothing changes when the deep-link URL equals the current one; a null current
                // URL counts as empty.
                if (serviceUrl != oldServiceUrl) {
                    // When signed in, logout is submitted and polling for the landing screen
                    // starts at retry 0; if that screen is already on top, the direct write below
                    // also runs.
                    if (AppGlobals.accountManager.isLoggedIn()) {
                        logOutIfLoggedIn()
                        scheduleBootstrapCheck(0, serviceUrl)
                    }
                    //如果当前在登录页，直接修改bootstrap文件
                    if (isOnLandingPage()) {
                        writeBootstrapFile(serviceUrl)
                    } else {
                        ToastUtils.show(Toast.LENGTH_LONG, "你在登录界面吗？")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.show(Toast.LENGTH_LONG, "验证失败")
            }
        }
    }

    private fun isOnLandingPage(): Boolean {
        val activity: Activity? = AppGlobals.visibility.getTopActivity()
        return activity != null && activity is LandingActivityV7
    }

    /**
     * 重试
     */
    private fun scheduleRetry(serviceUrl: String, retry: Int) {
        scheduleBootstrapCheck(retry, serviceUrl)
    }

    /**
     * 重写bootstrap文件并使其生效
     */
    private fun applyServiceUrl(serviceUrl: String) {
        writeBootstrapFile(serviceUrl)
    }

    private fun logOutIfLoggedIn() {
        if (AppGlobals.accountManager.isLoggedIn()) {
            val logoutIntent = Intent()
            logoutIntent.setAction("com.obnevio.action.LOG_OUT")
            AccountIntentUtil.putAccount(logoutIntent, AppGlobals.accountManager.getAccount())
            EvernoteService.submitWork(logoutIntent)
        }
    }

    @RequiresApi(Build.VERSION_CODES.CUPCAKE)
    fun restartWithDeeplink(uri: Uri) {
        val uriStr = uri.toString()
        if(uriStr.contains("verse://openWithBoots7rap")) {
            // Logs out first, then launches the app's own launch intent and re-handles the URI 500
            // ms later on the main looper.
            logOutIfLoggedIn()
            val context = AppGlobals.appContext
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            context.startActivity(intent)
            //启动之后，延迟处理deeplink
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.postDelayed({ handleDeeplink(uri) }, 500L)
        }
    }

    /**
     * 如果在登录页直接修改bootstrap，如果不在登录页面，300毫秒后重试，最多5次
     */
    private fun scheduleBootstrapCheck(retry: Int, serviceUrl: String) {
        val delayMillis = 300L
        // Each call waits 300 ms on the background scheduler, then either writes the file if the
        // landing screen is on top, or reschedules with retry+1 while retry is below 5. Starting
        // at 0, that gives at most six checks, the last about 1.8 s after the first call, after
        // which it stops silently.
        Observable.timer(delayMillis, TimeUnit.MILLISECONDS, SchedulerProvider.background()).subscribe { ignored: Long? ->
            var newRetry = retry
            if (isOnLandingPage()) {
                applyServiceUrl(serviceUrl)
            } else if (retry < 5) {
                scheduleRetry(serviceUrl, ++newRetry)
            }
        }
    }

    /**
     * 写bootstrap文件，提交获取bootstrap信息的任务
     */
    private fun writeBootstrapFile(serviceUrl: String) {
        val file = TestPreferenceActivity.getBootstrapFile(AppGlobals.appContext)
        if (!file.exists()) {
            file.createNewFile()
        }
        // Both region entries get the same URL.
        val content = """
            {
            "china":"$serviceUrl",
            "intl":"$serviceUrl"
            
            }
            """.trimIndent()

        // FileWriter without append replaces the old content; the bootstrap fetch is submitted
        // only after the writer is closed.
        val fw = FileWriter(file.absoluteFile)
        val bw = BufferedWriter(fw)
        bw.write(content)
        bw.close()
        val getBootstrapIntent = Intent("com.obnevio.action.ACTION_GET_BOOTSTRAP_INFO")
        EvernoteService.submitWork(getBootstrapIntent)
    }
}
