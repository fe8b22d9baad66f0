/*
 * Two composable lambdas for trying out the member invite dialog. The first keeps the dialog's
 * visibility and typed text in remembered state and hands both to VerseMemberInviteInputDialog.
 * The second renders that same lambda inside VerseComposeTheme.
 */
package com.obnevio.verse.test

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.obnevio.verse.compose.theme.VerseComposeTheme
import com.obnevio.verse.compose.widget.member.VerseMemberInviteInputDialog

object ComposableSingletons {
    val memberInviteDialog: @Composable () -> Unit = {
        Column {
            // Starts as true, so the dialog is requested on first composition; onDismissRequest
            // flips it to false, and remember keeps both values across recompositions.
            var showDialog by remember { mutableStateOf(true) }
            var inputString by remember { mutableStateOf("") }
            // Text changes and keyboard "done" both write into inputString, so the dialog always
            // receives the latest text; cancel and confirm are no-ops.
            VerseMemberInviteInputDialog(
                    showDialog = showDialog,
                    innerUserInputString = inputString,
                    onValueChanged = { inputString = it },
                    onKeyboardInputDoneClicked = { inputString = it },
                    title = "邀请成员",
                    hint = "请输入昵称",
                    onDismissRequest = { showDialog = false },
                    onCancelClicked = {},
                    onConfirmClicked = {}
            )
        }
    }

    // 在主题中显示成员邀请对话框
    val themedMemberInviteDialog: @Composable () -> Unit = {
        VerseComposeTheme(content = memberInviteDialog)
    }
}
