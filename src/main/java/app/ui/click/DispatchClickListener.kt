/*
 * Routes a click by integer type code, with the same contract as DialogClickListener. The
 * constructor fixes target and type, and onClick casts target to the class each code expects
 * before dismissing it, invoking it or passing it to a static handler. Codes 0 to 13 have their
 * own branches, and any other value falls through to the tag-delete handler.
 */
package app.ui.click

import android.content.Intent
import android.view.View
import com.evernote.ui.InformationActivity
import com.obnevio.cmicsso.QuickLoginActivity
import com.obnevio.verse.cover.ChoosePictureFragment
import com.obnevio.verse.editor.comment.dialog.SingleThreadDialog
import com.obnevio.verse.editor.fragment.ai.AiCloseTipDialog
import com.obnevio.verse.main.MainActivity
import com.obnevio.verse.main.ai.AiEntryHelper
import com.obnevio.verse.main.ai.chat.PdfAiChatActivity
import com.obnevio.verse.main.ai.paywall.dialog.AILimitCountPaywallDialog
import com.obnevio.verse.search.view.VerseSearchDialogFragment
import com.obnevio.verse.settings.view.activity.AboutVerseActivity
import com.obnevio.verse.settings.view.activity.AccountSettingActivity
import com.obnevio.verse.tag.view.VerseTagDialogFragment
import com.obnevio.verse.tag.view.dialog.TagOperatePopup
import dialog.PopupDialog

// Routes a click to the handler selected by [type]; [target] is the object that handler acts on.
class DispatchClickListener(val target: Any, val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when(type) {
            // FolderPopupWindow uses this for its touch-outside area, closing the popup without
            // making a selection.
            0 -> (target as FolderPopupWindow).dismiss()
            1 -> (target as PopupDialog).dismiss()
            2 -> QuickLoginActivity.onPrivacyClick(target as QuickLoginActivity)
            3 -> (target as ChoosePictureFragment).dismiss()
            4 -> SingleThreadDialog.hideKeyboardAndDismiss(target as SingleThreadDialog)
            // Lets any no-argument lambda act as the click action; whatever it returns is
            // discarded.
            5 -> (target as Function0<*>).invoke()
            6 -> (target as AiCloseTipDialog).dismiss()
            7 -> MainActivity.onTagButtonClicked(target as MainActivity)
            8 -> AiEntryHelper.openUrl(target as PdfAiChatActivity, "https://links.example/b/ai-intro")
            9 -> AILimitCountPaywallDialog.handleNo(target as AILimitCountPaywallDialog)
            10 -> VerseSearchDialogFragment.onBackClick(target as VerseSearchDialogFragment)
            // Opens InformationActivity, using the activity itself as the Intent's context.
            11 -> (target as AboutVerseActivity).startActivity(
                Intent(target, InformationActivity::class.java)
            )

            12 -> AccountSettingActivity.openAlbum(target as AccountSettingActivity)
            13 -> VerseTagDialogFragment.popBackStackOrDismiss(target as VerseTagDialogFragment)
            else-> TagOperatePopup.onDeleteClick(target as TagOperatePopup)
        }
    }
}
