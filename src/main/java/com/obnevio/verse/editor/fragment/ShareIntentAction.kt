/*
 * Starts the phone-number binding screen for note sharing and shows a toast explaining why, but
 * only when the fragment is hosted by MainActivity.
 */
package com.obnevio.verse.editor.fragment

import account.LoginUtils
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.obnevio.verse.main.MainActivity

internal class ShareIntentAction(private val fragment: SuperNoteFragment) : () -> Unit {
    override fun invoke() {
        val activity = fragment.requireActivity()
        if (activity !is MainActivity) {
            return
        }

        val intent = LoginUtils.buildPhoneNumberIntent(activity, "verse_note_share")
        ToastUtils.show(R.string.share_wechat_miniprogram_binding_phone, 1)
        // The result goes to MainActivity under request code 1001.
        activity.startActivityForResult(intent, 1001)
    }
}
