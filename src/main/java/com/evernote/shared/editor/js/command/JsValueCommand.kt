package com.evernote.shared.editor.js.command

/** A command of the editor page's script API that takes a value. */
class JsValueCommand(name: String) : JsCommand(name)
