/*
 * Carries paywall details as a Moshi-serializable CeEvent; only templateId and productCode are
 * required, and every other field may be null.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PayWallEvent(
    val templateId: Int,
    val purchaseUrl: String?,
    val purchaseType: Int?,
    val offer: String?,
    val serviceLevel: String?,
    val price: Int?,
    val formattedUnit: String?,
    val unit: String?,
    val from: String?,
    val productCode: String,
    val title: String?
) : CeEvent()
