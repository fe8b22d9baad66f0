/*
 * Opens the dialog that matches the caller's role when online: an owner (isOwner true) gets the
 * delete-space dialog, and anyone else gets the exit-space dialog. Offline, neither dialog opens
 * and a long network-error toast shows.
 */
package com.obnevio.verse.space.compose.manage

import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.obnevio.verse.utils.NetworkMonitor

internal class DeleteOrExitChangeHandler(
    private val showDeleteSpaceDialog: MutableState<Boolean>,
    private val showExitSpaceDialog: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(isOwner: Boolean) {
        if (NetworkMonitor.isConnected) {
            if (isOwner) {
                showDeleteSpaceDialog.value = true
            } else {
                showExitSpaceDialog.value = true
            }
        } else {
            ToastUtils.showToast(R.string.verse_network_error, Toast.LENGTH_LONG)
        }
    }

}
