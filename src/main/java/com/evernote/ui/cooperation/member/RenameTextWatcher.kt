package com.evernote.ui.cooperation.member

import android.text.Editable
import android.text.TextUtils
import com.obnevio.verse.editor.widget.EmptyTextWatcher

/**
 * Enables the rename action only while the typed name is not blank.
 */
internal class RenameTextWatcher(private val fragment: CooperationSpaceRenameFragment) : EmptyTextWatcher() {
    override fun afterTextChanged(s: Editable?) {
        fragment.renameMenuItem?.isEnabled = !TextUtils.isEmpty(s?.toString()?.trim())
    }
}
