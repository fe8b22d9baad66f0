/*
 * A non-cancelable, full-width dialog runs a forced APK update: it reads the download URL, version
 * and expected SHA-256 from its arguments and starts the download through a view model shared with
 * its activity. Each observed DownloadStatus redraws the title, progress bar and button. The
 * button's action changes with the status: cancel and dismiss while downloading, retry after a
 * failure, install after success. Success also triggers verifyAndInstall at once, which checks the
 * file's hash. On Android O and later it may first open the unknown-sources settings screen, and
 * onActivityResult then calls installApk.
 */
package com.obnevio.verse.update.dialog

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import com.evernote.util.ToastUtils
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R
import com.obnevio.verse.databinding.DialogForceUpdateProgressLayoutBinding
import com.obnevio.verse.update.ApkFileVerifier
import com.obnevio.verse.update.DownloadStatus
import com.obnevio.verse.update.viewmodel.ForceUpdateViewModel
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ForceUpdateProgressDialog : DialogFragment(){
    /**
     * Set in onCreateView; every use goes through a safe call, so UI updates are skipped while no
     * view is inflated.
     */
    private var binding: DialogForceUpdateProgressLayoutBinding? = null

    /**
     * Koin sharedViewModel scopes this to the hosting activity, so download state is shared with
     * the activity rather than owned by the dialog.
     */
    private val viewModel: ForceUpdateViewModel by sharedViewModel()

    private var apkUrl: String = ""
    private var apkVersion: String = ""
    /**
     * These three fields stay empty if the argument is missing; an empty hash makes
     * verifyAndInstall reject the file every time.
     */
    private var apkSha256: String = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, "ForceUpdateProgressDialog onActivityResult requestCode:$requestCode,resultCode:$resultCode", null)
        }
        // Code 1001 is the request sent from verifyAndInstall. The permission result is only
        // logged, and installApk runs either way. Below O no such request is sent.
        if (requestCode == 1001 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val haveInstallPermission = AppGlobals.application.packageManager.canRequestPackageInstalls()
            if (Logger.isLoggable(4, null)) {
                Logger.log(4, "haveInstallPermission :$haveInstallPermission", null)
            }
            installApk()
        }
    }

    private fun installApk() {
        // runCatching is inline, so the return below leaves installApk itself. Exceptions thrown
        // while building or starting the intent are only logged.
        runCatching {
            // The same version string locates the file that verifyAndInstall hashed.
            val apkFile = ForceUpdateViewModel.getApkFile(apkVersion)
            if (!apkFile.exists()) {
                if (Logger.isLoggable(4, null)) {
                    Logger.log(4, "installApk apk file not exists", null)
                }
                return
            }
            val intent = Intent(Intent.ACTION_VIEW).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The read grant lets the receiving installer open the content URI. NEW_TASK
                // starts it in its own task.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                setDataAndType(
                    FileProvider.getUriForFile(requireContext(), "com.obnevio.verse", apkFile),
                    "application/vnd.android.package-archive"
                )
            }
            startActivity(intent)
        }.onFailure {
            if (Logger.isLoggable(6, null)) {
                Logger.log(6, "installApk exception :$it", null)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.verse_dialog_style)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogForceUpdateProgressLayoutBinding.inflate(inflater, container)
        return binding?.root
    }

    override fun onStart() {
        super.onStart()
        // Window or dialog errors here are swallowed so onStart cannot fail.
        runCatching {
            dialog?.window?.run {
                attributes = attributes.apply {
                    gravity = Gravity.CENTER
                    width = WindowManager.LayoutParams.MATCH_PARENT
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                }
            }
            // With touch-outside and back cancellation disabled, the user can only leave through
            // the button.
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.setCancelable(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            apkUrl = it.getString("apk_url") ?: ""
            apkVersion = it.getString("apk_version") ?: ""
            apkSha256 = it.getString("apk_sha256_version") ?: ""
        }
        // This first listener stays until the observer replaces it on the first status update.
        binding?.updateButton?.setOnClickListener(this::startDownload)
        // Observed with the fragment as lifecycle owner, so updates arrive only while the fragment
        // is at least started.
        viewModel.downloadStatus.observe(this) {
            binding?.updateProgressBar?.progress = it.progress
            var title = ""
            var btnText = ""
            var progressDrawable: Int? = null
            when (it.status) {
                DownloadStatus.DOWNLOADING -> {
                    title = resources.getString(R.string.force_update_downloading_title, it.progress.toString())
                    btnText = resources.getString(R.string.force_update_downloading_btn)
                    progressDrawable = R.drawable.force_update_progress_drawable
                    // Cancels the download in the view model before closing the dialog.
                    binding?.updateButton?.setOnClickListener {
                        viewModel.cancel()
                        dismissAllowingStateLoss()
                    }
                }

                DownloadStatus.DOWNLOAD_FAIL -> {
                    title = resources.getString(R.string.force_update_download_fail_title)
                    btnText = resources.getString(R.string.force_update_download_fail_btn)
                    progressDrawable = R.drawable.force_update_progress_error_drawable
                    binding?.updateButton?.setOnClickListener {
                        // Here it is the clicked View, not the status, so the retry uses the same
                        // URL, version and hash.
                        startDownload(it)
                    }
                }

                DownloadStatus.DOWNLOAD_SUCCESS -> {
                    title = resources.getString(R.string.force_update_download_success_title)
                    btnText = resources.getString(R.string.force_update_download_success_btn)
                    progressDrawable = R.drawable.force_update_progress_drawable
                    binding?.updateButton?.setOnClickListener {
                        if (Logger.isLoggable(4, null)) {
                            Logger.log(4, "install apk", null)
                        }
                        verifyAndInstall()
                    }
                }
                else -> {}
            }
            binding?.updateTitle?.text = title
            binding?.updateProgressBar?.progressDrawable = ContextCompat.getDrawable(requireContext(), progressDrawable!!)
            binding?.updateButton?.text = btnText
            // when finish call install
            if (it.status == DownloadStatus.DOWNLOAD_SUCCESS) {
                verifyAndInstall()
            }
        }
        // The download starts as soon as the view exists, without waiting for a click.
        viewModel.startUpdate(apkUrl, apkVersion, apkSha256)
    }

    /**
     * The unused View parameter lets this serve as a click-listener method reference.
     */
    private fun startDownload(view: View) {
        viewModel.startUpdate(apkUrl, apkVersion, apkSha256)
    }

    private fun verifyAndInstall() {
        // check apk file
        val apkFile = ForceUpdateViewModel.getApkFile(apkVersion)
        // The checks short-circuit in order. An empty expected hash or a missing file shows the
        // toast without reading the file, so hashing only runs on an existing file.
        if (apkSha256.isEmpty() || !apkFile.exists() || ApkFileVerifier.getFileSha256(apkFile) != apkSha256) {
            ToastUtils.show(R.string.file_not_correct, Toast.LENGTH_LONG)
        } else {
            // android O need install permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // check install unknown app permission
                if (!AppGlobals.application.packageManager.canRequestPackageInstalls()) {
                    // The package URI opens the settings page for this app only.
                    val packageURI: Uri? = Uri.parse("package:${AppGlobals.application.packageName}")
                    val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
                    // The result comes back to onActivityResult with code 1001, which then tries
                    // the install.
                    startActivityForResult(intent, 1001)
                } else {
                    installApk()
                }
            } else {
                // no permission need
                installApk()
            }
        }
    }

    companion object {
        /** Read by the shared observer/click dispatchers before they pass a value on; its value is not used. */
        const val DEFAULT_STYLE_FLAG = 0
    }
}
