/*
 * Runs an SSO login handed off to the app named by YXBJ_APP_PACKAGE_NAME. isYxbjAppSupport checks
 * that app, registerReceiver listens for the result broadcast, getYxCode sends the request, and
 * unregisterReceiver stops listening. A result is delivered only while a receiver is registered
 * and callBack is set, and every caller shares that single callBack field. Failures become false
 * returns or a RESULT_CODE_FAIL callback rather than exceptions.
 */
package com.obnevio.ssologin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

object YxSsoLoginUtil {
    private var receiver: YxSsoLoginReceiver? = null
    var callBack: YxSsoCallback? = null

    private fun launchWebToDownloadApp(context: Context, pkg: String) {
        if (TextUtils.isEmpty(pkg)) return
        try {
            val url = "https://a.app.qq.com/o/simple.jsp?pkgname=$pkg"
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            val content_url = Uri.parse(url)
            intent.data = content_url
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"))
        } catch (e: Exception) {
        }
    }

    /**
     * Returns true only if the request activity started. The caller's own launch intent goes along
     * as APP_INTENT, and any throw, such as no activity handling SSO_LOGIN, gives false.
     */
    fun getYxCode(context: Activity, consumerKey: String, appName: String, appDesc: String, authIcon: Int): Boolean {
        return runCatching {
            val intent = Intent(YxSsoConstants.SSO_LOGIN, Uri.parse(YxSsoConstants.SSO_SCHEME))
            intent.putExtra(YxSsoConstants.APP_NAME, appName)
            intent.putExtra(YxSsoConstants.APP_DESC, appDesc)
            intent.putExtra(YxSsoConstants.CONSUMER_KEY, consumerKey)
            intent.putExtra(YxSsoConstants.APP_INTENT, context.intent)
            // 如果调用方提供icon资源id，则传给主进程（跨进程传输bitmap，大小最好限制在40kB以内）
            val appIcon: Bitmap? = BitmapFactory.decodeResource(context.resources, authIcon)
            if (appIcon != null) {
                val bundle = Bundle()
                // The Bitmap is not placed in the extras directly; a binder stub that returns it
                // is, and the other process fetches the icon through getBitmap.
                val transportBitmap: ITransportBitmap.Stub = object : ITransportBitmap.Stub() {
                    override fun getBitmap(): Bitmap {
                        return appIcon
                    }
                }
                bundle.putBinder(YxSsoConstants.APP_ICON, transportBitmap)
                intent.putExtras(bundle)
            }
            context.startActivity(intent)

        }.isSuccess
    }

    fun isYxbjAppInstalled(context: Context): Boolean {
        return try {
            context.packageManager.getPackageInfo(YxSsoConstants.YXBJ_APP_PACKAGE_NAME, 0)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun isYxbjAppSupport(context: Context): Boolean {
        return try {
            if (!isYxbjAppInstalled(context)) {
                return false
            }
            val otherAppContext: Context = context.createPackageContext(YxSsoConstants.YXBJ_APP_PACKAGE_NAME, Context.CONTEXT_IGNORE_SECURITY)
            // Support means the other app declares a bool resource named support_sso_login.
            // getIdentifier returns 0 when none exists, so this tests the name's presence, not its
            // value.
            otherAppContext.resources.getIdentifier(YxSsoConstants.YXBJ_SUPPORT_SSO_LOGIN, "bool", otherAppContext.packageName) > 0
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

    }

    /**
     * If registering throws, callBack is told RESULT_CODE_FAIL with empty data right away, since
     * no result could arrive. Only broadcasts from senders holding PERMISSION are delivered.
     */
    fun registerReceiver(context: Context) {
        val ret = runCatching {
            val intentFilter = IntentFilter()
            intentFilter.addAction(YxSsoConstants.BROADCAST_ACTION)
            receiver = YxSsoLoginReceiver()
            context.registerReceiver(receiver, intentFilter, YxSsoConstants.PERMISSION, null)
        }
        ret.onFailure {
            if (callBack != null) {
                callBack?.callback("", YxSsoConstants.RESULT_CODE_FAIL)
            }
        }
    }

    /**
     * receiver is cleared only after unregistering succeeds; if unregistering throws, receiver
     * stays set and the exception is swallowed.
     */
    fun unregisterReceiver(context: Context) {
        runCatching {
            if (receiver != null) {
                context.unregisterReceiver(receiver)
            }
            receiver = null
        }
    }

    fun showUpgradeDialog(context: Context, @StringRes positiveText: Int, @StringRes titleRes: Int, @StringRes message: Int) {
        AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positiveText) { dialog, which -> dialog.dismiss() }
                .create()
                .show()
    }
}
