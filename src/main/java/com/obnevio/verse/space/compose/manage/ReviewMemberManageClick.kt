/*
 * Uses the same branching as MemberManageClick. When online, it calls the callback with Detail if
 * onlyForReview is true and Overview otherwise. Offline, it shows a long network-error toast
 * instead of navigating.
 */
package com.obnevio.verse.space.compose.manage

import android.widget.Toast
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.obnevio.verse.utils.NetworkMonitor
import verse.model.VerseDestination

internal class ReviewMemberManageClick(
    private val onMemberManageClicked: (VerseDestination) -> Unit,
    private val onlyForReview: Boolean,
) : () -> Unit {
    override fun invoke() {
        if (NetworkMonitor.isConnected) {
            onMemberManageClicked(if (onlyForReview) VerseDestination.Detail else VerseDestination.Overview)
        } else {
            ToastUtils.showToast(R.string.verse_network_error, Toast.LENGTH_LONG)
        }
    }
}
