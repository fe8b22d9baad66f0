/*
 * Request body carrying only an app number, serialized by Gson under the key "app" and defaulting
 * to 3.
 */
package com.obnevio.verse.main.ai.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class AiSwitchGetRequest(
    @SerializedName("app")
    val app: Int = 3,
) : Parcelable
