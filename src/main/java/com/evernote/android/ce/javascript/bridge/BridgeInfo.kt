package com.evernote.android.ce.javascript.bridge

/** What the editor page knows the app's bridge by. */
interface BridgeInfo {
    /** The name the bridge object is registered under in the page, and the page's requests use. */
    val bridgeName: String
}
