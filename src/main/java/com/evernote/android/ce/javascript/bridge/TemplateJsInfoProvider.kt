package com.evernote.android.ce.javascript.bridge

import com.evernote.android.ce.javascript.templategallery.TemplateType

/** What the template gallery page is opened with, and the bridge name its requests use. */
class TemplateJsInfoProvider(
    override val templateType: TemplateType,
    val promo: Boolean,
    val seriesId: String,
    val subSeriesId: String,
    val templateId: String
) : BridgeInfo {
    override val bridgeName: String = "noteEditor"
}
