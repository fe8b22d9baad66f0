/*
 * Parcelable status whose code defaults to 0, so a default instance passes isSuccess; a null code
 * fails, since only 0 and 200 succeed.
 */
package com.obnevio.verse.main.ai.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class CommonResponseStatus(
    val code: Int?=0,
    val msg: String? = "") : Parcelable {

    fun isSuccess(): Boolean {
        return code == 0 || code == 200
    }
}
