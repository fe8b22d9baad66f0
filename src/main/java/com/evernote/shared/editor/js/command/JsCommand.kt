package com.evernote.shared.editor.js.command

/** A command of the editor page's script API, by its [name]; it takes an optional callback id. */
open class JsCommand(val name: String)
