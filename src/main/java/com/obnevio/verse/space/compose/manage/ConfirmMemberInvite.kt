/*
 * Validates and sends a member invitation for the role picked in the invite dialog. A null role,
 * or input that is neither a valid mobile number nor a valid e-mail address, only shows a toast
 * and leaves the dialog open with the text intact. Valid input closes the dialog and passes the
 * text and the role's guid to the view model.
 */
package com.obnevio.verse.space.compose.manage

import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.evernote.client.EmailValidator
import com.evernote.util.ToastUtils
import com.obnevio.microservice.verse.meta.VerseRole
import com.obnevio.verse.R
import com.obnevio.verse.space.viewmodels.SpaceManageViewModel
import account.PasswordResetHelper

internal class ConfirmMemberInvite(
    private val spaceManageViewModel: SpaceManageViewModel,
    private val inputStringHolder: MutableState<String>,
    private val showSpaceMemberInviteDialog: MutableState<Boolean>,
) : (VerseRole?) -> Unit {
    override fun invoke(role: VerseRole?) {
        // The role is checked before the text, so a missing role is reported even when the input
        // is also invalid.
        if (role == null) {
            ToastUtils.showToast(R.string.space_member_invite_selected_permission_null, Toast.LENGTH_LONG)
            return
        }
        // The invitee may be given either as a mobile number or as an e-mail address
        if (PasswordResetHelper.isValidChinaMobile(inputStringHolder.value) || EmailValidator.isValidEmail(
                inputStringHolder.value
            )
        ) {
            showSpaceMemberInviteDialog.value = false
            spaceManageViewModel.inviteMemberInVerseSpace(
                inputStringHolder.value,
                role.roleGuid
            )
            // The field is cleared only after the view model call, because that call takes the
            // current text as its argument.
            inputStringHolder.value = ""
        } else {
            ToastUtils.showToast(R.string.space_member_invite_input_error, Toast.LENGTH_LONG)
        }
    }
}
