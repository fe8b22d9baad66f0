/*
 * Provides a bottom-anchored, full-width share dialog with a progress dialog shown over the host
 * activity. The activity must be supplied through setActivity before showProgressDialog does
 * anything. onCreate sets the window's gravity and size. Cancelling the progress dialog and
 * dismissing this dialog both cancel the RequestManager requests tagged with ShareNoteDialog's
 * class, so subclasses get that cleanup by calling super.dismiss().
 */
package com.obnevio.share.dialog

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.Gravity
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.obnevio.verse.R
import app.http.RequestManager

/**
 * 分享相关的基础Dialog
 */
open class ShareBaseDialog : AlertDialog {

    private var activity: Activity? = null

    fun getActivity(): Activity? = activity

    private var progressDialog: ProgressDialog? = null

    constructor(context: Context) : super(
        context, R.style
            .ShareNoteDialog
    )

    fun setActivity(activity: Activity?) {
        this.activity = activity
    }

    open fun showProgressDialog() {
        // Does nothing without an activity or once it is destroyed. The progress dialog is built
        // on the first call and reused afterwards, and errors while showing it are only printed.
        if (activity != null && !activity!!.isDestroyed) {
            try {
                if (progressDialog == null) {
                    progressDialog = ProgressDialog(activity)
                    progressDialog!!.setMessage(activity!!.getString(R.string.processing))
                    progressDialog!!.isIndeterminate = true
                    progressDialog!!.setCanceledOnTouchOutside(false)
                    progressDialog!!.setOnCancelListener { dialog ->
                        RequestManager.getInstance().cancelRequests(ShareNoteDialog::class.java)
                        progressDialog!!.dismiss()
                    }
                }
                if (!progressDialog!!.isShowing) {
                    progressDialog!!.show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 关闭时取消ShareNoteDialog发起的网络请求
     */
    override fun dismiss() {
        RequestManager.getInstance().cancelRequests(ShareNoteDialog::class.java)
        super.dismiss()
    }

    open fun isProgressShowing(): Boolean {
        return progressDialog != null && progressDialog!!.isShowing
    }

    open fun dismissProgressDialog() {
        try {
            // A call from a background thread returns without doing anything and leaves the
            // progress dialog showing, so only the main thread can dismiss it.
            if (Looper.myLooper() != Looper.getMainLooper() || progressDialog == null) {
                return
            }
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //点击空白处可消失
        setCanceledOnTouchOutside(true)
        val dialogWindow = window
        if (null != dialogWindow) {
            //设置居底
            dialogWindow.setGravity(Gravity.BOTTOM)
            // The attributes are written back so the window applies full width and content height.
            val params = dialogWindow.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialogWindow.attributes = params
        }
    }
}
