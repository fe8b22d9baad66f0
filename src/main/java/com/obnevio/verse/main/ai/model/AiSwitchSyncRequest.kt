/*
 * Request body sending app (default 3) and switchOn under matching Gson keys; switchOn has no
 * default, so every caller must pass it, even as null.
 */
package com.obnevio.verse.main.ai.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class AiSwitchSyncRequest(
    @SerializedName("app")
    val app: Int = 3,
    @SerializedName("switchOn")
    val switchOn: String?
) : Parcelable
