package com.evernote.android.ce.javascript.bridge

import com.evernote.android.ce.javascript.initializers.SupernotePaywallInfo
import com.evernote.android.ce.javascript.templategallery.TemplateType

/** What the editor page knows the app's bridge by. */
interface BridgeInfo {
    /** The name the bridge object is registered under in the page, and the page's requests use. */
    val bridgeName: String

    /** The template gallery a template page shows; null for pages that are no template gallery. */
    val templateType: TemplateType?
        get() = null

    /** The super note paywall limits a super note page is set up with; null when it has none. */
    val supernoteInfo: SupernotePaywallInfo?
        get() = null
}
