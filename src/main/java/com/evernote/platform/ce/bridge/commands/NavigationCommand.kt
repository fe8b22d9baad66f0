package com.evernote.platform.ce.bridge.commands

import com.evernote.shared.editor.js.command.JsCommand

/** Navigation requests to an editor page. */
object NavigationCommand {
    /** Go back one step inside the page. */
    @JvmField
    val Back = JsCommand("navigateBack")
}
