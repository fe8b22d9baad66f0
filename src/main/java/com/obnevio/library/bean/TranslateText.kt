/*
 * One segment with begin and end times and its text, plus mark and playing flags defaulting to
 * false.
 */
package com.obnevio.library.bean

import com.google.gson.annotations.SerializedName

data class TranslateText(
    @SerializedName("beginTime")
    var beginTime: Long,
    @SerializedName("endTime")
    var endTime: Long,
    @SerializedName("content")
    var content: String,
    var mark: Boolean = false,
    var playing: Boolean = false
)
