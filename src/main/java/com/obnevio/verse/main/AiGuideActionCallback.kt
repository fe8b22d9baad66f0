/*
 * Handles confirmation in the AI privacy dialog by recording agreement, starting a switch sync
 * and, when online, creating a note from AI. Tracking, checkbox and terms callbacks do nothing.
 */
package com.obnevio.verse.main

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.obnevio.verse.main.ai.AiEntryHelper
import com.obnevio.verse.main.ai.view.PrivacyDialogCallback
import com.obnevio.verse.utils.NetworkMonitor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AiGuideActionCallback internal constructor(
    private val activity: MainActivity,
) : PrivacyDialogCallback {
    override fun onTrack(trackName: Int, vararg trackValue: Any) = Unit
    override fun onCheckChanged(isChecked: Boolean) = Unit
    override fun onTermsClick() = Unit

    override suspend fun onActionConfirm(): Boolean {
        // The sync is launched, not awaited, so this method goes on without waiting for it.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            activity.mainViewModel.syncSwitchStatus()
        }
        AiEntryHelper.setDisclaimerAgreed(true)
        if (NetworkMonitor.isConnected) {
            activity.mainViewModel.addNoteFromAi(activity.spaceViewModel, activity.directoryTreeViewModel)
        } else {
            ToastUtils.showResource(R.string.verse_network_error, Toast.LENGTH_LONG)
        }
        // Returns true on both paths, even when offline and only a toast was shown.
        return true
    }
}
