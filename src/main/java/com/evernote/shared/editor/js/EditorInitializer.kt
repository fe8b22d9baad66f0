package com.evernote.shared.editor.js

import io.reactivex.Single

/** Builds the script that sets up the common editor in its web view. */
interface EditorInitializer {
    fun generateInitializer(): Single<String>
}
