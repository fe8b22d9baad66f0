/*
 * Runs the supplied avatar-change callback only while NetworkMonitor reports a connection.
 * Otherwise it shows a long network-error toast, and the callback is not called.
 */
package com.obnevio.verse.space.compose.manage

import android.widget.Toast
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.obnevio.verse.utils.NetworkMonitor

internal class ChangeAvatarClick(
    private val onChangeSpaceAvatarClicked: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (NetworkMonitor.isConnected) {
            onChangeSpaceAvatarClicked()
        } else {
            ToastUtils.showToast(R.string.verse_network_error, Toast.LENGTH_LONG)
        }
    }

}
