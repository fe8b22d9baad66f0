/*
 * When online, shows the change-name dialog and fills its field with the current space name.
 * Offline, it only shows a long network-error toast.
 */
package com.obnevio.verse.space.compose.manage

import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.obnevio.verse.utils.NetworkMonitor
import verse.model.MemberListState

internal class OpenChangeNameDialog(
    private val uiState: MemberListState,
    private val showChangeSpaceNameDialog: MutableState<Boolean>,
    private val inputTextFiledValueHolder: MutableState<TextFieldValue>,
) : () -> Unit {
    override fun invoke()  {
        if (NetworkMonitor.isConnected) {
            showChangeSpaceNameDialog.value = true
            // The field is prefilled from the space name only when uiState is Loaded, and is
            // otherwise empty. The cursor sits at the end, so a 5-character name gives a collapsed
            // selection at 5.
            inputTextFiledValueHolder.value = TextFieldValue(
                text = (uiState as? MemberListState.Loaded)?.space?.name ?: "",
                selection = TextRange((uiState as? MemberListState.Loaded)?.space?.name?.length ?: 0)
            )
        } else {
            ToastUtils.showToast(R.string.verse_network_error, Toast.LENGTH_LONG)
        }
    }
}
