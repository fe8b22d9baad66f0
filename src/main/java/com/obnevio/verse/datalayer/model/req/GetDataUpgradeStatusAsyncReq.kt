/*
 * Carries a request for data upgrade status made of three parts: a GetDataUpgradeStatusParamReq
 * payload, a command type that defaults to GET_DATA_UPGRADE_STATUS, and an id that defaults to a
 * fresh random UUID. A parcel holds the payload fields first, then the command's enum name, then
 * the id, and createFromParcel must read them in exactly that order. As a data class it compares
 * by param, name and id, so two requests with the same payload but default ids are not equal.
 */
package com.obnevio.verse.datalayer.model.req

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.util.UUID

@JsonClass(generateAdapter = true)
@Keep
data class GetDataUpgradeStatusAsyncReq(
    override val param: GetDataUpgradeStatusParamReq,
    override val name: DataLayerCommandType = DataLayerCommandType.GET_DATA_UPGRADE_STATUS,
    override val id: String = UUID.randomUUID().toString()
) : BaseAsyncDataLayerRequestParameter(id, name) {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetDataUpgradeStatusAsyncReq> =
            object : Parcelable.Creator<GetDataUpgradeStatusAsyncReq> {
                // valueOf throws IllegalArgumentException for a name that DataLayerCommandType
                // lacks, and !! throws on a null name or id.
                override fun createFromParcel(source: Parcel): GetDataUpgradeStatusAsyncReq =
                    GetDataUpgradeStatusAsyncReq(
                        GetDataUpgradeStatusParamReq.CREATOR.createFromParcel(source),
                        DataLayerCommandType.valueOf(source.readString()!!),
                        source.readString()!!
                    )

                override fun newArray(size: Int): Array<GetDataUpgradeStatusAsyncReq?> =
                    arrayOfNulls(size)
            }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        param.writeToParcel(dest, flags)
        // Writes the enum constant's name, which the CREATOR turns back into the constant with
        // valueOf.
        dest.writeString(name.name)
        dest.writeString(id)
    }

    @JsonClass(generateAdapter = true)
    @Keep
    data class GetDataUpgradeStatusParamReq(
        val spaceGuid: String,
        val guid: String,
        val shareFromGuid: String? = null
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<GetDataUpgradeStatusParamReq> =
                object : Parcelable.Creator<GetDataUpgradeStatusParamReq> {
                    // Reads spaceGuid, guid and shareFromGuid in the order writeToParcel wrote
                    // them; a null in either of the first two fails on !!.
                    override fun createFromParcel(source: Parcel): GetDataUpgradeStatusParamReq =
                        GetDataUpgradeStatusParamReq(
                            source.readString()!!,
                            source.readString()!!,
                            source.readString()
                        )

                    override fun newArray(size: Int): Array<GetDataUpgradeStatusParamReq?> =
                        arrayOfNulls(size)
                }
        }

        override fun describeContents(): Int = 0

        /**
         * The write order must match the reads in createFromParcel; reordering would hand guid's
         * value to spaceGuid or the reverse.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(spaceGuid)
            writeString(guid)
            writeString(shareFromGuid)
        }
    }
}
