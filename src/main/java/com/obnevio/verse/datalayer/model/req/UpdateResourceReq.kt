/*
 * Defines the update-resource request: a command name, a request id and a payload of space guid,
 * optional note guid and a resource with hash and upload state. Each class has Moshi JSON
 * annotations and its own Parcelable code. The outer writeToParcel delegates to Req, which
 * delegates to Resource. The parcel therefore holds spaceGuid, noteGuid, hash, uploadstate,
 * command name and id, in that order. The CREATOR objects read back in the same order, so a field
 * added on one side must be added on the other at the same position.
 */
package com.obnevio.verse.datalayer.model.req

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.util.UUID.randomUUID

@JsonClass(generateAdapter = true)
@Keep
data class UpdateResourceReq(
    override val param: Req,
    override val name: DataLayerCommandType = DataLayerCommandType.UPDATE_RESOURCE,
    override val id: String = randomUUID().toString()
) : BaseAsyncDataLayerRequestParameter(id, name) {

    @JsonClass(generateAdapter = true)
    @Keep
    data class Req(
            val spaceGuid: String,
            val noteGuid: String? = null,
            val resource: Resource) : Parcelable {
        /**
         * Reads in the order writeToParcel writes. A null spaceGuid in the parcel throws
         * NullPointerException here, while noteGuid may come back null.
         */
        constructor(parcel : Parcel) : this(
                parcel.readString()!!,
                parcel.readString(),
                Resource(parcel))

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.run {
                writeString(spaceGuid)
                writeString(noteGuid)
                resource.writeToParcel(this, flags)
            }
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<Req> {
            override fun createFromParcel(parcel: Parcel) =
                    Req(parcel)

            override fun newArray(size: Int) = arrayOfNulls<Req>(size)
        }
    }

    @JsonClass(generateAdapter = true)
    @Keep
    data class Resource(
            val hash: String,
            val uploadstate: String) : Parcelable {

        constructor(parcel : Parcel) : this(
                parcel.readString()!!,
                parcel.readString() !!)

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.run {
                writeString(hash)
                writeString(uploadstate)
            }
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<Resource> {
            override fun createFromParcel(parcel: Parcel) =
                    Resource(parcel)

            override fun newArray(size: Int) = arrayOfNulls<Resource>(size)
        }
    }

    class UpdateResourceReqCreator : Parcelable.Creator<UpdateResourceReq> {
        override fun createFromParcel(source: Parcel): UpdateResourceReq {
            // Reads the payload first, then the command name and id, mirroring writeToParcel
            // below. An unknown command name makes valueOf throw IllegalArgumentException.
            return UpdateResourceReq(Req(source), DataLayerCommandType.valueOf(source.readString()!!), id = source.readString()!!)
        }

        override fun newArray(size: Int): Array<UpdateResourceReq?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = UpdateResourceReqCreator()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        param.writeToParcel(dest, flags)
        dest.run{
            writeString(name.name)
            writeString(id)
        }
    }
}
