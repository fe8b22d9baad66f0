/*
 * Handles a tap on a share channel once ShareViewModel.checkNetworkOrToast() passes, ending in a
 * no-permission toast, a direct share, or a prompt about the share link. The checked state decides
 * whether sharing can go ahead now, and the two dialog flags are raised for the UI to react to.
 */
package com.obnevio.verse.main.compose

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.MutableState
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.obnevio.verse.main.model.CreateShareParameter
import com.obnevio.verse.main.viewmodel.ShareViewModel
import com.evernote.share.channel.ShareChannel

class ShareItemClickAction(
    private val shareViewModel: ShareViewModel,
    private val activity: AppCompatActivity,
    private val shareParameter: CreateShareParameter,
    private val checked: MutableState<Boolean>,
    private val showBindMobilePhoneDialog: MutableState<Boolean>,
    private val showOpenShareLinkDialog: MutableState<Boolean>
) : (ShareChannel, Boolean, Boolean) -> Unit {

    override fun invoke(verseShareItemInfo: ShareChannel, isPublic: Boolean, noPermission: Boolean) {
        if (ShareViewModel.checkNetworkOrToast()) {
            when {
                // noPermission is tested first, so it wins even when checked is true.
                noPermission -> ToastUtils.show(R.string.share_no_permission, 1)
                checked.value -> {
                    if (shareViewModel.hasAuthToken) {
                        ShareViewModel.shareNote(
                            activity,
                            verseShareItemInfo,
                            shareParameter.shortUrl,
                            shareParameter.verseNoteName,
                            isPublic
                        )
                    } else {
                        // Without an auth token no share happens; the bind-phone dialog flag is
                        // raised instead.
                        showBindMobilePhoneDialog.value = true
                    }
                }
                else -> {
                    // Stores the channel paired with the parameters in the view model before the
                    // link dialog flag is raised.
                    shareViewModel.setShareResult(Pair(verseShareItemInfo, shareParameter))
                    showOpenShareLinkDialog.value = true
                }
            }
        }
    }
}
