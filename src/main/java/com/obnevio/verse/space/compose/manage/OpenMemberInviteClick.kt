/*
 * When online, shows the member-invite dialog and then asks the view model to fetch the current
 * user's role list in the space. Offline, neither happens and a long network-error toast shows
 * instead.
 */
package com.obnevio.verse.space.compose.manage

import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.obnevio.verse.space.viewmodels.SpaceManageViewModel
import com.obnevio.verse.utils.NetworkMonitor

internal class OpenMemberInviteClick(
    private val spaceManageViewModel: SpaceManageViewModel,
    private val showSpaceMemberInviteDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (NetworkMonitor.isConnected) {
            showSpaceMemberInviteDialog.value = true
            spaceManageViewModel.getCurrentUserRoleListInSpace()
        } else {
            ToastUtils.showToast(R.string.verse_network_error, Toast.LENGTH_LONG)
        }
    }

}
