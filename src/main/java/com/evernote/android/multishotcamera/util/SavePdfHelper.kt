/*
 * Builds a PDF from the captured images, checks that it fits the available storage, and copies it
 * into the public album folder once storage permission is granted. savePdf shows a progress
 * dialog, then subscribes either to a creation cached under KEY_CREATE_PDF_CACHE or to a new one,
 * so a rebind attaches to the running job instead of starting over. The finished file path is kept
 * in MagicImageContainer, where the export step later reads it. exportPdf first handles
 * permission: it opens the settings screen, or it requests the permission and sets a waiting flag
 * that onSaveInstanceState persists. The permission result comes back through
 * exportPdfOnStoragePermissionGranted, and on success the exported result is reported to the
 * activity as IMAGES.
 */
package com.evernote.android.multishotcamera.util

import logging.Logger
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import androidx.annotation.MainThread
import androidx.fragment.app.FragmentActivity
import com.evernote.android.multishotcamera.R
import com.evernote.android.multishotcamera.ResultType
import com.evernote.android.multishotcamera.magic.MagicIntent
import com.evernote.android.multishotcamera.magic.fragment.dialog.CreatePdfDialog
import com.evernote.android.multishotcamera.magic.fragment.dialog.NoteSizeReachedPdfDialog
import com.evernote.android.multishotcamera.magic.image.MagicImageContainer
import com.evernote.android.multishotcamera.magic.task.AddToGalleryTask
import com.evernote.android.multishotcamera.util.pdf.PdfCreationParams
import com.evernote.android.multishotcamera.util.pdf.PdfFormat
import com.obnevio.permission.Permission
import com.obnevio.permission.PermissionManager
import com.evernote.shared.rx.BehaviorRelayStore
import com.evernote.support.lifecycle.ObservableRebinder
import com.evernote.support.rx.BitmapLoader
import com.evernote.support.rx.MenuItemClickListener
import java.io.File

/**
 * Creates the result PDF and exports it to the public album folder.
 */
class SavePdfHelper<T>(
        private val mActivity: T,
        private val mMagicIntent: MagicIntent,
        private val mStorageHelper: StorageHelper,
        savedInstanceState: Bundle?) where T : FragmentActivity, T : SavePdfHelper.SavePdfAdapter {

    /**
     * The host activity implements this; the generic bound on T requires it to be both a
     * FragmentActivity and this adapter.
     */
    interface SavePdfAdapter : ObservableRebinder {
        fun getResultType(): ResultType

        fun getSavePdfHelper(): SavePdfHelper<*>

        fun onPdfCreated(resultType: ResultType)

        override fun onRebindObservable(tag: String)
    }

    companion object {
        const val TAG_CREATE_PDF = "TAG_CREATE_PDF"
        private const val EXTRA_IS_WAITING_FOR_PERMISSION = "EXTRA_IS_WAITING_FOR_PERMISSION"
        private const val KEY_CREATE_PDF_CACHE = "KEY_CREATE_PDF_CACHE"
        const val REQUEST_CODE_STORAGE_PERMISSION = 9887

        /**
         * The action is deferred until subscription and reads resultPdfFilePath, so it needs a
         * path that savePdf stored earlier.
         */
        private fun exportPdfCompletable(): io.reactivex.Completable {
            return io.reactivex.Completable.fromAction(io.reactivex.functions.Action {
                // Copy it - export it now!
                val originalFile = File(MagicImageContainer.instance().resultPdfFilePath)
                val finalPath: File = AddToGalleryTask.getAlbumStorageDir()
                var destFile = File(finalPath, originalFile.name)

                // If "scan.pdf" is taken it tries "scan.pdf (1)", then "scan.pdf (2)", and so on,
                // using the first free name; the suffix goes after the extension.
                if (destFile.exists()) {
                    var counter = 1
                    do {
                        destFile = File(finalPath, "${originalFile.name} ($counter)")
                        counter++
                    } while (destFile.exists())
                }
                FileUtils.copy(originalFile, destFile)
            })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        }
    }

    private val mVisibilityHelper = ActivityVisibilityHelper.get(mActivity)
    private var mPdfCreationDisposable: io.reactivex.disposables.Disposable? = null
    /**
     * Restored so that a pending permission request survives activity recreation; it is false when
     * there is no saved bundle.
     */
    private var mWaitingForStoragePermission = savedInstanceState?.getBoolean(EXTRA_IS_WAITING_FOR_PERMISSION) == true

    val magicIntent: MagicIntent
        get() { return mMagicIntent }

    val isWaitingForStoragePermission: Boolean
        get() { return mWaitingForStoragePermission }

    fun cancelPdfCreation() {
        // Does nothing if no creation was started; the disposable is never cleared, so a repeated
        // call disposes it again and removes the cache again.
        mPdfCreationDisposable?.let {
            // cancel the running creation
            it.dispose()

            // cancel the dialog job
            MenuItemClickListener.getInstance().cancel(mActivity, TAG_CREATE_PDF)
            // and remove the cache, so in case the user starts another PDF creation later,
            // process will be fully reset
            BehaviorRelayStore.remove(KEY_CREATE_PDF_CACHE)
        }
    }

    fun exportPdf() {
        if (!PermissionManager.getInstance().isGranted(Permission.STORAGE)) {
            // Permanently denied means it was asked before and no rationale may be shown; only the
            // settings screen can grant it then.
            if (PermissionManager.getInstance().wasRequested(Permission.STORAGE)
                    && !PermissionManager.getInstance().shouldShowRationale(Permission.STORAGE)) {
                // the user has previously permanently denied the permission
                // we need to ask the user to allow it in settings
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.parse("package:${mActivity.packageName}")
                mActivity.startActivityForResult(intent, REQUEST_CODE_STORAGE_PERMISSION)
            } else {
                // just request the permission
                mWaitingForStoragePermission = true
                PermissionManager.getInstance().requestPermission(Permission.STORAGE, mActivity)
            }
            // Nothing is exported here; the flow continues when the permission result reaches
            // exportPdfOnStoragePermissionGranted or exportPdf is called again.
            return
        }

        // The lifecycle transformer ties the copy to the activity. On failure it only logs and
        // shows a toast, and the stored path stays set, so a retry can copy the same file.
        exportPdfCompletable()
                .compose(BitmapLoader.lifecycleTransformer(mActivity))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.observers.DisposableCompletableObserver() {
                    override fun onComplete() {
                        exportPdfExit()
                    }
                    override fun onError(e: Throwable) {
                        Logger.log(6, null, e, null)
                        Toast.makeText(mActivity, R.string.amsc_pdf_creation_failed, Toast.LENGTH_SHORT).show()
                    }
                })
    }

    fun exportPdfExit() {
        // Clears the stored path, then always reports IMAGES, whatever getResultType returns.
        MagicImageContainer.instance().resultPdfFilePath = null
        (mActivity as SavePdfAdapter).onPdfCreated(ResultType.IMAGES)
    }

    fun exportPdfOnStoragePermissionGranted(grantResult: PermissionManager.PermissionResult?) {
        // Cleared before branching, so a denial does not leave the helper marked as waiting.
        mWaitingForStoragePermission = false
        if (grantResult == PermissionManager.PermissionResult.GRANTED) {
            exportPdf()
        } else {
            // A denied permission shows the same dialog used when the PDF is too large.
            ActivityVisibilityHelper.get(mActivity).showDialog(NoteSizeReachedPdfDialog(), "NoteSizeReachedPdfDialog")
        }
    }

    fun onRebindObservable() {
        // Re-entering savePdf picks up the cached observable from the store, so the ongoing or
        // finished creation is reused.
        savePdf()
    }

    fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(EXTRA_IS_WAITING_FOR_PERMISSION, mWaitingForStoragePermission)
    }

    /**
     * Creates the PDF, or resumes a cached creation, and passes the result to the adapter.
     */
    @MainThread
    fun savePdf() {
        // First display a progress dialog
        if (mActivity.supportFragmentManager.findFragmentByTag("CreatePdfDialog") == null) {
            mVisibilityHelper.showDialog(CreatePdfDialog.create(false), "CreatePdfDialog")
            // Commits the dialog at once, so the tag lookup above finds it on a quick second call
            // and no duplicate dialog is shown.
            mActivity.supportFragmentManager.executePendingTransactions()
        }

        // cache() replays the produced File to later subscribers instead of running the creation
        // again; cancelPdfCreation removes the stored entry so that the next call builds a fresh
        // one.
        mPdfCreationDisposable = (BehaviorRelayStore.get(KEY_CREATE_PDF_CACHE) as io.reactivex.Observable<File>?
                ?: PdfCreationParams(PdfFormat.A4_VERTICAL).create(mActivity).toObservable().cache()
                        .compose(BitmapLoader.cacheTransformer<File>(KEY_CREATE_PDF_CACHE, mActivity, true)))
                .compose(BitmapLoader.dialogTransformer<File>(mActivity, TAG_CREATE_PDF, true))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

                .subscribe(io.reactivex.functions.Consumer<File> {
                    MagicImageContainer.instance().resultPdfFilePath = it.absolutePath

                    // Any result type other than PDF counts as a note when the available size is
                    // queried.
                    val isNote = (mActivity as SavePdfAdapter).getResultType() !== ResultType.PDF
                    // For example, a 5 MB PDF with 4 MB available swaps the progress dialog for
                    // the size dialog and skips the adapter; the path remains stored.
                    if (it.length() > mStorageHelper.getAvailableStorageSize(isNote)) {
                        // we definitely don't have place to fit the PDF
                        mVisibilityHelper.dismissDialog("CreatePdfDialog")
                        mVisibilityHelper.showDialog(NoteSizeReachedPdfDialog(), "NoteSizeReachedPdfDialog")
                        return@Consumer
                    }

                    (mActivity as SavePdfAdapter).onPdfCreated((mActivity as SavePdfAdapter).getResultType())
                }, io.reactivex.functions.Consumer<Throwable> {
                    Logger.log(6, null, it, null)
                    Toast.makeText(mActivity, R.string.amsc_pdf_creation_failed, Toast.LENGTH_SHORT).show()
                    // On error the progress dialog is closed by hand, and the adapter is not
                    // notified.
                    mVisibilityHelper.dismissDialog("CreatePdfDialog")
                }, io.reactivex.internal.functions.Functions.EMPTY_ACTION)
    }
}
