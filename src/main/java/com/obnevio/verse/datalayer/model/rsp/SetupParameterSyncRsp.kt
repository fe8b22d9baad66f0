/*
 * Holds the version string returned by a synchronous setup call, with Moshi adapter generation and
 * hand-written Parcelable support. The parcel form is a single string, and CREATOR reads it back
 * in the same way.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.CommonDataLayerParameter

@JsonClass(generateAdapter = true)
@Keep
@StabilityInferred(parameters = 0)
data class SetupParameterSyncRsp(
    val version: String
) : CommonDataLayerParameter() {
    /**
     * This response builds no JavaScript, so it returns an empty string.
     */
    override fun generateExecutableJavascriptString(): String {
        return ""
    }

    override fun toString(): String {
        return "SetupParameterSyncRsp(version='$version')"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only the version is written. This must stay in step with createFromParcel, which reads
     * exactly one string.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(version)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SetupParameterSyncRsp> = object : Parcelable.Creator<SetupParameterSyncRsp> {
            override fun createFromParcel(parcel: Parcel): SetupParameterSyncRsp {
                // The !! throws if the parcel holds a null string where the version should be.
                return SetupParameterSyncRsp(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<SetupParameterSyncRsp?> {
                return arrayOfNulls(size)
            }
        }
    }
}
