/*
 * Closes the bind-phone dialog, shows a binding toast and opens the phone-number screen tagged
 * "verse_note_share". The result comes back to the activity under request code 1001.
 */
package com.obnevio.verse.main.compose

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.MutableState
import account.LoginUtils
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.obnevio.verse.main.viewmodel.ShareViewModel

internal class BindPhoneMiniProgramAction(
    private val shareViewModel: ShareViewModel,
    private val activity: AppCompatActivity,
    private val showBindMobilePhoneDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        showBindMobilePhoneDialog.value = false
        val intent: Intent = LoginUtils.buildPhoneNumberIntent(activity, "verse_note_share")
        ToastUtils.show(R.string.share_wechat_miniprogram_binding_phone, 1)
        // Android delivers the result to this activity's onActivityResult with request code 1001,
        // so the handler there must match that value.
        activity.startActivityForResult(intent, 1001)
    }
}
