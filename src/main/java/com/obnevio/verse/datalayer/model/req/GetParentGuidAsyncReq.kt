/*
 * Describes an asynchronous request for the parent guid of one item in a space, laid out like the
 * notes request but with a single guid instead of a list. Over a Parcel the nested Param goes
 * first, then the command name and id, and CREATOR reads them in that order. The command name
 * defaults to GET_PARENT_GUID and the id to a random UUID. As a data class, equality compares
 * param, name and id.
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
data class GetParentGuidAsyncReq(
    override val param: Param,
    override val name: DataLayerCommandType = DataLayerCommandType.GET_PARENT_GUID,
    override val id: String = UUID.randomUUID().toString(),
) : BaseAsyncDataLayerRequestParameter(id, name) {
    @Keep
    @JsonClass(generateAdapter = true)
    data class Param(
        val spaceGuid: String,
        val guid: String,
        val shareFromGuid: String? = null,
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(spaceGuid)
                writeString(guid)
                writeString(shareFromGuid)
            }
        }

        companion object CREATOR : Parcelable.Creator<Param> {
            /**
             * Reads in write order; the !! makes a parcel with a null spaceGuid or guid fail,
             * while shareFromGuid stays nullable.
             */
            override fun createFromParcel(parcel: Parcel) =
                Param(
                    spaceGuid = parcel.readString()!!,
                    guid = parcel.readString()!!,
                    shareFromGuid = parcel.readString()
                )

            override fun newArray(size: Int): Array<Param?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            param.writeToParcel(dest, flags)
            // The name is written as text so valueOf can restore the constant, and an unknown name
            // makes valueOf throw.
            writeString(name.name)
            writeString(id)
        }
    }

    companion object CREATOR : Parcelable.Creator<GetParentGuidAsyncReq> {
        override fun createFromParcel(parcel: Parcel) =
            GetParentGuidAsyncReq(
                param = Param.CREATOR.createFromParcel(parcel),
                name = DataLayerCommandType.valueOf(parcel.readString()!!),
                id = parcel.readString()!!
            )

        override fun newArray(size: Int): Array<GetParentGuidAsyncReq?> = arrayOfNulls(size)
    }
}
