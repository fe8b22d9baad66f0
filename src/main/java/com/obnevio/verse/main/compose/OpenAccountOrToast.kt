/*
 * Click handler that opens the account screen from the compose view's context when NetworkMonitor
 * reports a connection, and otherwise shows the network error string as a long toast.
 */
package com.obnevio.verse.main.compose

import android.content.Intent
import android.widget.Toast
import androidx.compose.ui.platform.ComposeView
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.obnevio.verse.settings.view.activity.AccountActivity
import com.obnevio.verse.utils.NetworkMonitor

internal class OpenAccountOrToast(private val composeView: ComposeView) : () -> Unit {

    override fun invoke() {
        if (NetworkMonitor.isConnected) {
            composeView.context.startActivity(Intent(composeView.context, AccountActivity::class.java))
        } else {
            ToastUtils.show(R.string.verse_network_error, Toast.LENGTH_LONG)
        }
    }
}
