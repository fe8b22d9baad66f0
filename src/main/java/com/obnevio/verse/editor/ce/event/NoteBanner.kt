/*
 * Cover banner as the editor sends it. type, resourceType and size have no defaults, so the
 * generated adapter requires them; the link, resource guid, offset, mime, file name and colours
 * default to null.
 */
package com.obnevio.verse.editor.ce.event

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class NoteBanner(
    val type: Int,
    val url: String? = null,
    val resourceGuid: String? = null,
    val resourceType: Int,
    val offset: NoteBannerOffset? = null,
    val mime: String? = null,
    val size: Long,
    val filename: String? = null,
    val color: String? = null,
    val colorPicker: String? = null,
)
