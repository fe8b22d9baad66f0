/*
 * Plain data for one pickable picture: group number, key, color, URL and size.
 */
package com.obnevio.verse.cover

import androidx.annotation.Keep

@Keep
data class ChoosePicture(
    var group: Int = 0,
    var key: String? = null,
    var color: String? = null,
    var url: String? = null,
    var size: Long = 0L,
)
