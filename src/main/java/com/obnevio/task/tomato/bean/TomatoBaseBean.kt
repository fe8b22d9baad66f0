/*
 * Maps only the code field of a JSON reply; Gson ignores other fields.
 */
package com.obnevio.task.tomato.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TomatoBaseBean(
    @SerializedName("code")
    val code: String = ""
)
