/*
 * When online, passes false to the view model's setInviteLinkOpened, marking the invite link as
 * not opened. Offline, it shows a long network-error toast and changes nothing.
 */
package com.obnevio.verse.space.compose.manage

import android.widget.Toast
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.obnevio.verse.space.viewmodels.SpaceManageViewModel
import com.obnevio.verse.utils.NetworkMonitor

internal class RefreshSpaceClick(
    private val spaceManageViewModel: SpaceManageViewModel,
) : () -> Unit {
    override fun invoke() {
        if (NetworkMonitor.isConnected) {
            spaceManageViewModel.setInviteLinkOpened(false)
        } else {
            ToastUtils.showToast(R.string.verse_network_error, Toast.LENGTH_LONG)
        }
    }

}
