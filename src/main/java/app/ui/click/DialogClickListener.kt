/*
 * Maps a click to one of nineteen numbered actions plus a fallback, chosen by an integer type
 * code, so one View.OnClickListener class can serve many screens. The caller fixes target and type
 * at construction. onClick casts target to the class that code expects, then dismisses or finishes
 * it or hands it to a static handler on that class. A type paired with a target of the wrong class
 * fails with ClassCastException only when the view is clicked, not when the listener is built.
 */
package app.ui.click

import android.app.Dialog
import android.view.View
import account.LoginUtils
import com.evernote.util.ToastUtils
import com.obnevio.album.ui.CropPhotoActivity
import com.obnevio.bindmobile.fragment.BindMobileFragment
import com.obnevio.bindmobile.sample.BindSampleActivity
import com.obnevio.cmicsso.QuickLoginActivity
import com.obnevio.verse.R
import com.obnevio.verse.editor.dialog.WebBookmarkDialog
import com.obnevio.verse.editor.fragment.ai.AiAssistantFragment
import com.obnevio.verse.editor.fragment.ai.view.AiComposer
import com.obnevio.verse.editor.views.ColorSetView
import com.obnevio.verse.main.MainActivity
import com.obnevio.verse.main.ai.chat.PdfAiChatAdapter
import com.obnevio.verse.search.view.VerseSearchDialogFragment
import com.obnevio.verse.settings.view.activity.AboutVerseActivity
import com.obnevio.verse.settings.view.activity.AccountSettingActivity
import com.obnevio.verse.settings.view.dialog.VerseDialog
import com.obnevio.verse.tag.view.adapter.BaseTreeViewHolder
import com.obnevio.verse.tag.view.dialog.EditTagDialogFragment
import com.obnevio.verse.tag.view.dialog.TagRenameDialogFragment
import com.obnevio.verse.update.dialog.ForceUpdateProgressDialog
import dialog.PopupDialog

// Routes a click to the handler selected by [type]; [target] is the object that handler acts on.
class DialogClickListener  constructor(val target: Any, val type: Int) : View.OnClickListener {
    /**
     * The clicked view is passed on only in case 11; every other branch ignores v.
     */
    override fun onClick(v: View) {
        when (type) {
            0 -> CropPhotoActivity.setupCropView(target as CropPhotoActivity)
            1 -> (target as PopupDialog).dismiss()
            2 -> BindMobileFragment.onSubmitClicked(target as BindMobileFragment)
            3 -> (target as BindSampleActivity).finish()
            4 -> QuickLoginActivity.onSecondaryButtonClick(target as QuickLoginActivity)
            5 -> (target as WebBookmarkDialog).dismiss()
            6 -> (target as Dialog).dismiss()
            7->AiAssistantFragment.onCloseClicked(target as AiAssistantFragment)
            8->AiComposer.refreshWriteResult(target as AiComposer)
            9->ColorSetView.onForeColorClear(target as ColorSetView)
            10->MainActivity.onNewPageButtonClicked(target as MainActivity)
            11->PdfAiChatAdapter.dispatchClick(target as PdfAiChatAdapter, v)
            12->VerseSearchDialogFragment.onClearClick(target as VerseSearchDialogFragment)
            13->AboutVerseActivity.openPrivacyPolicy(target as AboutVerseActivity)
            // Shows a toast, then starts the phone-number screen built by LoginUtils with request
            // code 1001, so the activity's result callback receives the outcome under that code.
            14-> {
                val activity = target as AccountSettingActivity
                val intent = LoginUtils.buildPhoneNumberIntent(activity, "account_preference_page")
                ToastUtils.show(R.string.share_wechat_miniprogram_binding_phone, 1)
                activity.startActivityForResult(intent, 1001)
            }
            15->(target as VerseDialog).dismissAllowingStateLoss()
            // Forwards the click to the holder's item view, so the row's own click listener runs
            // as if the row itself were tapped.
            16->(target as BaseTreeViewHolder<*>).itemView.performClick()
            17->(target as EditTagDialogFragment).dismissAllowingStateLoss()
            18->TagRenameDialogFragment.clearAndDismiss(target as TagRenameDialogFragment)
            else -> {
                (target as ForceUpdateProgressDialog).dismissAllowingStateLoss()
                // Every type outside 0 to 18 lands here, so target must be a
                // ForceUpdateProgressDialog. After it is dismissed, its hosting activity is
                // finished too, but only if the dialog is still attached to one.
                val activity = target.activity
                activity?.finish()
            }
        }
    }

}
