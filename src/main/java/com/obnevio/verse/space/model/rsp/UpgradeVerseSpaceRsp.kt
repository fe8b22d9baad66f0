/*
 * Response holding only a code, typed String here, while the profiles response uses Int.
 */
package com.obnevio.verse.space.model.rsp

import androidx.annotation.Keep

@Keep
data class UpgradeVerseSpaceRsp (
    val code: String
)
