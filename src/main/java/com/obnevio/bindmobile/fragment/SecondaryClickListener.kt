/*
 * Works as a second click dispatcher with its own kind numbering, for targets that need another
 * click action beside DispatchClickListener. The kind picks both the cast for target and the
 * action: a handler call, a dismiss, a view-model dismiss or the start of a settings activity. No
 * branch reads the clicked view. A target of the wrong type for its kind throws ClassCastException
 * on click.
 */
package com.obnevio.bindmobile.fragment

import android.content.Intent
import android.view.View
import com.evernote.ui.expungeuser.activity.VerifyAccountActivity
import com.obnevio.verse.cover.ChoosePictureFragment
import com.obnevio.verse.editor.comment.dialog.SingleThreadDialog
import com.obnevio.verse.editor.dialog.CommentInputDialog
import com.obnevio.verse.editor.fragment.ai.AiLimitCountDialog
import com.obnevio.verse.editor.fragment.ai.view.AiComposer
import com.obnevio.verse.editor.views.ColorSetView
import com.obnevio.verse.main.AccountFragment
import com.obnevio.verse.search.view.VerseLinkPageDialogFragment
import com.obnevio.verse.settings.view.activity.AccountSettingActivity
import com.obnevio.verse.settings.view.activity.DarkModeSettingActivity
import com.obnevio.verse.tag.view.adapter.VerseSearchRecordAdapter
import com.obnevio.verse.tag.view.dialog.EditTagDialogFragment
import com.obnevio.verse.tag.view.dialog.TagDeleteDialogFragment

class SecondaryClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any kind above 11 or below 0 reaches the final branch and expects a
        // TagDeleteDialogFragment.
        when (kind) {
            0 -> BindMobileFragment.closeSelf(target as BindMobileFragment)

            1 -> ChoosePictureFragment.onDismissClicked(
                target as ChoosePictureFragment
            )

            2 -> {
                val dialog = target as SingleThreadDialog
                // This dialog is closed through its view model rather than by dismissing the
                // fragment directly.
                dialog.getSuperNoteViewModel().dismiss()
            }

            3 -> {
                val dialog = target as CommentInputDialog
                dialog.dismissAllowingStateLoss()
            }

            4 -> {
                val dialog = target as AiLimitCountDialog
                dialog.dismiss()
            }

            5 -> AiComposer.onRequestRejected(target as AiComposer)

            6 -> ColorSetView.onHighlightAction(target as ColorSetView)

            7 -> {
                val fragment = target as AccountFragment
                fragment.startActivity(Intent(fragment.activity,DarkModeSettingActivity::class.java))
            }

            8 -> VerseLinkPageDialogFragment.clearSearchInput(
                target as VerseLinkPageDialogFragment
            )

            9 -> {
                val context = target as AccountSettingActivity
                // Unlike kind 7, the activity itself is the context for both the Intent and the
                // start call.
                context.startActivity(Intent(context, VerifyAccountActivity::class.java))
            }

            10 -> {
                val adapter = target as VerseSearchRecordAdapter
                // The listener is fetched through the companion helper at click time, so whichever
                // listener is current at that moment receives onClear.
                VerseSearchRecordAdapter.getListener(adapter).onClear()
            }

            11 -> EditTagDialogFragment.handleClick(
                target as EditTagDialogFragment
            )

            else -> {
                val dialog = target as TagDeleteDialogFragment
                dialog.dismissAllowingStateLoss()
            }
        }
    }
}
