/*
 * Builds a plain-text diagnostics report and packs it, together with log files, into a zip.
 * buildReport writes the account sections, the device and install section and the breadcrumbs into
 * one StringBuilder, and every field goes through appendLine as a "key: value" line. zipLogs takes
 * that text as summary.txt and adds account log files plus the per-process files that LogManager
 * reports. If no LogManager instance exists yet, zipLogs creates one. Both public methods block:
 * zipLogs waits on an Rx Single, and buildReport calls the worker-thread device section.
 */
package com.obnevio.verse.log

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.webkit.WebView
import androidx.annotation.WorkerThread
import com.evernote.client.Account
import com.obnevio.login.AppGlobals
import app.props.AppConfig
import account.FeatureCheck
import com.evernote.util.LocaleUtil
import io.reactivex.schedulers.Schedulers
import logs.AccountLogs
import logs.Breadcrumbs
import app.login.ClientUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object DiagnosticsReporter {

    private val log = AppGlobals.logger

    /**
     * Runs once, the first time the object is accessed; the returned value is discarded.
     */
    init {
        AppGlobals.featureUtil.isPreinstalled()
    }

    /**
     * The report itself is built with "\n", not with this value.
     */
    @JvmField
    val LINE_SEPARATOR = System.getProperty("line.separator")

    /**
     * With allAccounts true, the section also includes email and username; buildReport always
     * passes true.
     */
    private fun appendAccountInfo(account: Account, builder: StringBuilder, allAccounts: Boolean) {
        builder.append("Account Info\n")
        builder.append("----------------------------------------\n")
        appendLine("UserId", account.userId.toString(), builder)
        if (allAccounts) {
            appendLine("Email", account.user.getEmail(), builder)
            appendLine("Username", account.user.getUsername(), builder)
        }
        appendLine("Business Context", account.isRestricted.toString(), builder)
        appendLine("Business Only Account", account.user.isBusiness().toString(), builder)
        appendLine("Legacy Business Account", account.user.isBusinessMember().toString(), builder)
        appendLine("Service", account.user.getBootstrapServiceUrl(), builder)
        builder.append("-------------------------\n")
    }

    @WorkerThread
    private fun appendDeviceInfo(builder: StringBuilder, context: Context) {
        builder.append("Device and Install Info\n")
        builder.append("----------------------------------------\n")
        // pInfo and networkCarrier stay null unless their lookups succeed, and appendLine then
        // prints them as "null" or an empty string.
        var pInfo: PackageInfo? = null
        var networkCarrier: String? = null
        // A failed cast or a service error is swallowed here, which leaves networkCarrier null.
        try {
            (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).run {
                networkCarrier = networkOperator + " / " + networkOperatorName
            }
        } catch (e: Exception) {
        }
        val buildInfo = AppConfig.getInstance(context)
        appendLine("Brand", Build.BRAND, builder)
        appendLine("Model", Build.MODEL, builder)
        appendLine("Product", Build.PRODUCT, builder)
        appendLine("Display", Build.DISPLAY, builder)
        appendLine("Display Width", Resources.getSystem().displayMetrics.widthPixels.toString(), builder)
        appendLine("Display Height", Resources.getSystem().displayMetrics.heightPixels.toString(), builder)
        appendLine("Display Density", ClientUtils.getDisplayDensity().toString(), builder)
        appendLine("Android version", Build.VERSION.RELEASE, builder)
        // Preloaded is true when featureUtil reports a preinstall. Otherwise it is true only if
        // this app's ApplicationInfo has FLAG_SYSTEM set. A missing package counts as false.
        val isPreloaded = if (!AppGlobals.featureUtil.isPreinstalled()) {
            try {
                context.packageManager.getApplicationInfo(context.packageName, 0).run {
                    (flags and ApplicationInfo.FLAG_SYSTEM) != 0
                }
            } catch (nf: PackageManager.NameNotFoundException) {
                false
            }
        } else {
            true
        }
        appendLine("Preloaded", isPreloaded.toString(), builder)
        appendLine("IsTablet", FeatureCheck.isTablet2().toString(), builder)
        // the version code is always reported as 0
        appendLine("Evernote version", "(${0})", builder)
        appendLine("Evernote revision", buildInfo.getBuildInfo(AppConfig.BuildInfoKey.REVISION), builder)
        appendLine("Evernote type", buildInfo.getBuildInfo(AppConfig.BuildInfoKey.BUILD_TYPE), builder)
        // On API 26 and above, the current WebView provider is asked for directly. Below that, a
        // fixed package name is looked up, and if it is missing the stack trace is printed and the
        // line is left empty.
        if (Build.VERSION.SDK_INT >= 26) {
            pInfo = WebView.getCurrentWebViewPackage()
        } else {
            try {
                pInfo = context.packageManager.getPackageInfo("com.google.android.webview", 0)
            } catch (nf: PackageManager.NameNotFoundException) {
                nf.printStackTrace()
            }
        }
        appendLine("WebView version", if (pInfo != null) pInfo.versionName else "", builder)

        appendLine("Network operator", networkCarrier, builder)

        // An exception anywhere in this group silently skips the rest of the group, so Locale can
        // appear while Orientation is missing. Any orientation other than portrait, including
        // undefined, is reported as "Landscape".
        try {
            appendLine("Locale", Locale.getDefault().toString(), builder)
            appendLine("isRTL", LocaleUtil.isRtl().toString(), builder)
            appendLine("Package", context.packageName, builder)

            appendLine("Arch", System.getProperty("os.arch"), builder)
            appendLine("Arch supported", Arrays.toString(Build.SUPPORTED_ABIS), builder)
            appendLine("Orientation", if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                "Portrait"
            } else {
                "Landscape"
            }, builder)
        } catch (ignored: Exception) {
        }
        // Unlike the group above, a failure here is logged and still reported, as "Data path:
        // Error: <exception>".
        try {
            appendLine("Data path", AppGlobals.accountManager.getStorage().getBasePath(), builder)
        } catch (t: Exception) {
            log.error("Couldn't get data path", t)
            appendLine("Data path", "Error: $t", builder)
        }
        builder.append("-------------------------\n")
    }

    /**
     * A null value is appended as the text "null", for example "Network operator: null".
     */
    private fun appendLine(key: String, value: String?, builder: StringBuilder) {
        builder.append(key).append(": ").append(value).append("\n")
    }

    /**
     * Returns the zip file. It is null only if an exception occurs before the file object is
     * built, and it can be partial, because IOExceptions while writing are swallowed. Non-IO
     * exceptions, such as one from the storage lookup, propagate to the caller.
     */
    fun zipLogs(context: Context, stringBuilder: StringBuilder?): File? {
        val logFiles = ArrayList<File>()
        // get user account logs
        for (account in AppGlobals.accountManager.getAccountsIterable()) {
            val accountLogFiles = ArrayList(AccountLogs.getLogFiles())
            AppGlobals.appInfo
            logFiles.addAll(accountLogFiles)
        }

        // add the application created logs, wait for it to finish
        val logManager: LogManager = LogManager.getInstance() ?: synchronized(LogManager::class.java) {
            LogManager.setInstance(LogManager(context, Schedulers.io()))
            return@synchronized LogManager.getInstance()!!
        }
        // Blocks the calling thread until any pending file write finishes. Files that do not exist
        // on disk are left out of the zip.
        logManager.createSingle()
                .flattenAsObservable { it.values }
                .filter { it.exists() }
                .toList()
                .blockingGet()
                .apply { logFiles.addAll(this) }

        // One 1024-byte buffer is reused for every entry.
        val buffer = ByteArray(1024)
        log.debug("Zipping files: $logFiles")
        var outputFile: File? = null
        var zos: ZipOutputStream? = null
        try {
            // The name is fixed, so the zip from an earlier call is deleted and replaced.
            outputFile = File(AppGlobals.accountManager.getStorage().getTempDir() + "/logs.zip")
            if (outputFile.exists()) {
                outputFile.delete()
            }
            zos = ZipOutputStream(FileOutputStream(outputFile))
            // write the summary file first
            if (!TextUtils.isEmpty(stringBuilder)) {
                try {
                    zos.putNextEntry(ZipEntry("summary.txt"))
                    zos.write(stringBuilder.toString().toByteArray())
                    zos.closeEntry()
                } catch (e: IOException) {
                }
            }
            for (file in logFiles) {
                // If the file can't be opened, it is skipped and the remaining files are still
                // added.
                val input = try {
                    FileInputStream(file)
                } catch (e: IOException) {
                    log.error("Couldn't open log file: $file", e)
                    continue
                }
                try {
                    log.debug("Adding file to zip: $file")
                    val zipFileName = file.name
                    // drop the leading dot of hidden files from the entry name
                    val hiddenZipFileName: String = if (zipFileName.startsWith(".")) {
                        zipFileName.substring(1)
                    } else {
                        zipFileName
                    }
                    val entry = ZipEntry(hiddenZipFileName)
                    // If two files end up with the same entry name, putNextEntry throws a
                    // ZipException, which is an IOException. The later file is then skipped by the
                    // catch below, and its stream is still closed.
                    zos.putNextEntry(entry)
                    var len: Int
                    // The loop stops when read returns -1 at end of file. Each pass copies up to
                    // 1024 bytes, so a 2500-byte file takes three writes: 1024, 1024 and 452.
                    while (run {
                                len = input.read(buffer)
                                len
                            } > 0) {
                        zos.write(buffer, 0, len)
                    }
                    zos.closeEntry()
                } catch (e: IOException) {
                } finally {
                    try {
                        input.close()
                    } catch (e: Exception) {
                    }
                }
            }
        } catch (e: IOException) {
        } finally {
            // Closing the stream writes the zip's central directory; errors from flush or close
            // are ignored.
            try {
                zos?.apply {
                    flush()
                    close()
                }
            } catch (e: Exception) {
            }
        }
        return outputFile
    }

    /**
     * Sections come in this order: one block per logged-in account, then device info, then
     * breadcrumbs, with a blank line after the first two. It calls the worker-thread device
     * section, so it should also run off the main thread.
     */
    fun buildReport(context: Context): String {
        val builder = StringBuilder()

        // Get and append information about every logged in account
        for (account in AppGlobals.accountManager.getAccountsIterable()) {
            appendAccountInfo(account, builder, true)
        }
        builder.append("\n")

        // Generate and append device information
        appendDeviceInfo(builder, context)
        builder.append("\n")

        // add crumbs
        builder.append("Breadcrumbs\n")
        builder.append("----------------------------------------\n")
        builder.append(Breadcrumbs.dump())
        builder.append("-------------------------\n")

        return builder.toString()
    }
}
