/*
 * Reacts to the link-creation result of a TaskTemplateDialog. On success it starts a share of the
 * returned data with the dialog's stored title. On failure it toasts the error. The dialog is
 * closed in every case.
 */
package com.obnevio.task.list

import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.evernote.util.ToastUtils
import com.obnevio.task.list.viewmodel.TaskTemplateViewModel
import com.obnevio.verse.R
import kotlinx.coroutines.launch

class HttpResultObserver<T>(private val dialog: TaskTemplateDialog) : Observer<T> {
    override fun onChanged(value: T) {
        val it = value
        // The cast sits outside the try, so a value that is not an HttpResult is not caught here.
        val result = it as TaskTemplateViewModel.HttpResult
        try {
            if (result.success) {
                // The share runs in a coroutine on the view model's scope, and finish below does
                // not wait for it.
                dialog.viewModel.viewModelScope.launch {
                    com.evernote.task.ui.TaskShareHelper.shareToMiniProgram(
                        dialog.applicationContext,
                        result.data,
                        dialog.shareTitle,
                        com.evernote.task.ui.TaskShareHelper.loadThumbnail(
                            dialog.application,
                            R.drawable.share_wechatminiprogram_default,
                            100
                        )
                    )
                }
            } else {
                ToastUtils.showToast(result.error, Toast.LENGTH_LONG)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs after success, failure or a caught exception, so the dialog never stays open once a
        // link result arrives.
        dialog.finish()
    }
}
