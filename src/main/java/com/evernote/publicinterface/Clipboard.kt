package com.evernote.publicinterface

import com.evernote.Evernote
import com.evernote.ui.helper.DisplayUtils
import com.evernote.util.ToastUtils
import com.obnevio.verse.R

/** Puts a note link on the system clipboard, optionally telling the user. */
object Clipboard {
    fun copyToClipboard(text: String?, showToast: Boolean) {
        if (DisplayUtils.copyToClipboard(Evernote.getAppContext(), text) && showToast) {
            ToastUtils.show(R.string.link_copied)
        }
    }
}
