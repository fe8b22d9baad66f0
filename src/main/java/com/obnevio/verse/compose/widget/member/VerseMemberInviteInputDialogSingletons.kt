/*
 * Holds Compose content as fields of one object, so each lambda is built once, when the object is
 * first used, and then shared by every caller. lambda_1 picks the permission label from the
 * selected role. inviteContentLambda stacks four VerseSpaceMemberInviteInput fields in a padded
 * column, each with fixed input text and callbacks that do nothing: loading, loaded with an empty
 * list and an editor role, error, and error with a hint and the primary border colour. lambda_3
 * and lambda_4 wrap content lambdas as ComposableLambda instances under fixed keys, and fields are
 * set in the order they are declared.
 */
package com.obnevio.verse.compose.widget.member

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obnevio.microservice.verse.meta.RoleEnum
import com.obnevio.microservice.verse.meta.VerseRole
import com.obnevio.verse.R
import com.obnevio.verse.compose.theme.VerseColorPalette
import popup.PopupWindowUiState

// Composable lambdas shared by the member invite input dialog.
internal object VerseMemberInviteInputDialogSingletons {
    // Permission label shown for the currently selected role.
    @JvmField
    var lambda_1: ComposableLambda =
        composableLambdaInstance(
            1008216589,
            false
        ) @Composable { _: AnimatedVisibilityScope, role: VerseRole? ->
            Text(
                text = if (role?.roleEnum == RoleEnum.EDITOR) {
                    // Only a non-null role whose roleEnum is EDITOR reaches this branch and gets
                    // the can-edit label; the AnimatedVisibilityScope argument is ignored.
                    stringResource(R.string.space_member_invite_permission_is_can_edit)
                } else {
                    // Every other case lands here, including a null role: role?.roleEnum is then
                    // null, which is not equal to EDITOR, so a dialog with no selected role shows
                    // the view-only label.
                    stringResource(R.string.space_member_invite_permission_is_only_view)
                },
                color = VerseColorPalette.onBackground,
                fontSize = 14.sp,
                fontWeight = FontWeight.W500
            )
        }

    /**
     * A ComposableLambda whose body is empty, so invoking it composes nothing; the false argument
     * is the same tracked flag the other instances pass.
     */
    @JvmField
    var lambda_2: ComposableLambda = composableLambdaInstance(
        -1535173819,
        false
    ) @Composable {
    }

    // The input field in each role list state.
    @JvmField
    val inviteContentLambda: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.Top,
            content = {
                VerseSpaceMemberInviteInput(
                    innerUserInputString = "输入昵称",
                    hintString = "",
                    verseMemberPermissionListLoadState = PopupWindowUiState.RoleListLoading,
                    onInitSpaceMemberPermissionList = {},
                    onValueChanged = {},
                    onKeyboardInputDoneClicked = {},
                    currentSelectedPermissionRole = null,
                    onSpaceMemberPermissionRetryClicked = {},
                    onUserChangedPermission = {}
                )
                Spacer(
                    modifier = Modifier.padding(
                        top = 10.dp
                    )
                )
                VerseSpaceMemberInviteInput(
                    innerUserInputString = "输入昵称",
                    hintString = "",
                    verseMemberPermissionListLoadState = PopupWindowUiState.Loaded(
                        ArrayList()
                    ),
                    onInitSpaceMemberPermissionList = {},
                    onValueChanged = {},
                    onKeyboardInputDoneClicked = {},
                    currentSelectedPermissionRole = VerseRole.newBuilder().setRoleEnum(RoleEnum.EDITOR).build(),
                    onSpaceMemberPermissionRetryClicked = {},
                    onUserChangedPermission = {}
                )
                Spacer(
                    modifier = Modifier.padding(
                        top = 10.dp
                    )
                )
                VerseSpaceMemberInviteInput(
                    innerUserInputString = "输入昵称",
                    hintString = "",
                    verseMemberPermissionListLoadState = PopupWindowUiState.RoleListError,
                    onInitSpaceMemberPermissionList = {},
                    onValueChanged = {},
                    onKeyboardInputDoneClicked = {},
                    currentSelectedPermissionRole = null,
                    onSpaceMemberPermissionRetryClicked = {},
                    onUserChangedPermission = {}
                )
                Spacer(
                    modifier = Modifier.padding(
                        top = 10.dp
                    )
                )
                VerseSpaceMemberInviteInput(
                    innerUserInputString = "输入昵称",
                    hintString = "测试",
                    focusedBorderColor = MaterialTheme.colors.primary,
                    verseMemberPermissionListLoadState = PopupWindowUiState.RoleListError,
                    onInitSpaceMemberPermissionList = {},
                    onValueChanged = {},
                    onKeyboardInputDoneClicked = {},
                    currentSelectedPermissionRole = null,
                    onSpaceMemberPermissionRetryClicked = {},
                    onUserChangedPermission = {}
                )
            })
    }

    /**
     * Wraps inviteContentLambda under its own key. Object fields are set in declaration order, so
     * inviteContentLambda must stay declared above this field; if it were moved below, this
     * initializer would read it before it had been set.
     */
    @JvmField
    var lambda_3: ComposableLambda = composableLambdaInstance(
        -1738291767,
        false,
        inviteContentLambda
    )

    /**
     * Wraps SurfaceContentLambda the same way lambda_3 wraps inviteContentLambda, with its own key
     * and the tracked flag false; the value is read once, when this object is initialized.
     */
    @JvmField
    var lambda_4: ComposableLambda = composableLambdaInstance(
        985397125,
        false,
        SurfaceContentLambda
    )
}
