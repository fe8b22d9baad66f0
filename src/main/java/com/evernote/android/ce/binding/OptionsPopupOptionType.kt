package com.evernote.android.ce.binding

import com.squareup.moshi.Json

/**
 * The options popup option type.
 */
enum class OptionsPopupOptionType {
    /**
     * JSON values are lowercase "normal" and "destructive"; unknown strings fail when read.
     */
    @Json(name = "normal") NORMAL,
    @Json(name = "destructive") DESTRUCTIVE
}
