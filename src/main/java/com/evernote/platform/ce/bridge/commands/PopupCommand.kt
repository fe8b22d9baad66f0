package com.evernote.platform.ce.bridge.commands

import com.evernote.shared.editor.js.command.JsValueCommand

/** Answers to popups an editor page opened. */
object PopupCommand {
    /** An option of an options popup was picked; the value is the response message. */
    @JvmField
    val OptionSelected = JsValueCommand("optionSelected")
}
