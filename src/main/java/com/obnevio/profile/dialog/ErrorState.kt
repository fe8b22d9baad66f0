package com.obnevio.profile.dialog

import androidx.annotation.StringRes
import com.obnevio.verse.R

/** Why joining a shared note by link stopped, with the message the dialog shows for it. */
enum class ErrorState(@StringRes val message: Int) {
    NOT_LOGIN(R.string.join_note_not_login),
    EN_ACCOUNT(R.string.dialog_en_account_message_cospace_toast),
    NET_ERROR(R.string.net_error),
    NOTE_SHARE_COUNT_LIMIT(R.string.join_note_limit_reached),
    PUBLIC_LINK_NOT_EXIST(R.string.join_note_link_not_exist),
    NOTE_LOCK(R.string.join_note_locked)
}
