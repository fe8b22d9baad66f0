package com.evernote.ui.templates.gallery

import com.evernote.android.ce.binding.OptionsPopupOption

/** Told which option of an options popup the user picked. */
interface OptionsSelectionListener {
    fun onOptionSelected(dialogId: String, option: OptionsPopupOption)
}
