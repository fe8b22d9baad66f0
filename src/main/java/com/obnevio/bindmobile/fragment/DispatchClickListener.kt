/*
 * Routes a view click to one of many screens by a numeric kind, so one listener class can serve
 * many unrelated targets. The caller pairs each kind with a target of the matching type when it
 * builds the listener. onClick then casts target to that type and calls a handler, passing the
 * clicked view only for kinds 0 and 8. A mismatched pair is not caught when the listener is built;
 * it fails with ClassCastException when the view is clicked.
 */
package com.obnevio.bindmobile.fragment

import android.view.View
import com.obnevio.cmicsso.QuickLoginActivity
import com.obnevio.verse.editor.activity.SuperNoteWebActivity
import com.obnevio.verse.editor.comment.dialog.MentionListDialog
import com.obnevio.verse.editor.dialog.WebBookmarkDialog
import com.obnevio.verse.editor.fragment.ai.AiCloseTipDialog
import com.obnevio.verse.editor.views.ColorSetView
import com.obnevio.verse.editor.views.EditorToolbar
import com.obnevio.verse.main.MainActivity
import com.obnevio.verse.main.ai.paywall.dialog.AILimitCountPaywallDialog
import com.obnevio.verse.main.ai.view.AiStartGuideDialog
import com.obnevio.verse.search.view.VerseLinkPageDialogFragment
import com.obnevio.verse.settings.view.activity.AboutVerseActivity
import com.obnevio.verse.settings.view.activity.BaseVerseSettingActivity
import com.obnevio.verse.tag.view.dialog.TagOperatePopup
import com.obnevio.verse.tag.view.dialog.TagRenameDialogFragment

/**
 * target is held as Any, and only kind fixes its real type; both are set once and never change.
 */
class DispatchClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Each branch casts target before using it. Any kind outside 0 to 15, negatives included,
        // falls to the final branch and is treated as a TagRenameDialogFragment.
        when (kind) {
            0 -> BindMobileFragment.onSendCodeClicked(target as BindMobileFragment, v)

            1 -> QuickLoginActivity.onAccountButtonClick(target as QuickLoginActivity)

            2 -> {
                val activity = target as SuperNoteWebActivity
                activity.onBackPressed()
            }

            3 -> {
                val dialog = target as MentionListDialog
                dialog.dismissAllowingStateLoss()
            }

            // Because generics are erased, this cast only checks that target is a Function0; the
            // Unit return type is not checked.
            4 -> (target as () -> Unit).invoke()

            5 -> WebBookmarkDialog.handleClick(
                target as WebBookmarkDialog
            )

            6 -> AiCloseTipDialog.handleClick(
                target as AiCloseTipDialog
            )

            7 -> ColorSetView.onHighlightClear(target as ColorSetView)

            8 -> EditorToolbar.onTransformItemClick(target as EditorToolbar, v)

            9 -> MainActivity.onSearchButtonClicked(
                target as MainActivity
            )

            10 -> AILimitCountPaywallDialog.handleYes(
                target as AILimitCountPaywallDialog
            )

            11 -> {
                val dialog = target as AiStartGuideDialog
                dialog.dismiss()
            }

            12 -> VerseLinkPageDialogFragment.hideKeyboardAndClearFocus(
                target as VerseLinkPageDialogFragment
            )

            13 -> AboutVerseActivity.handleClick(
                target as AboutVerseActivity
            )

            14 -> {
                val activity = target as BaseVerseSettingActivity
                activity.onBackPressed()
            }

            15 -> TagOperatePopup.onRenameClick(
                target as TagOperatePopup
            )

            else -> TagRenameDialogFragment.handleClick(
                target as TagRenameDialogFragment
            )
        }
    }
}
