/*
 * Carries a get-children request made of three parts: a ChildrenReq payload, a command type that
 * defaults to GET_CHILDREN, and an id that defaults to a fresh random UUID, so each instance built
 * without an id gets its own. It travels as a Parcelable through the CREATOR and writeToParcel
 * pair, which must handle the payload first, then the command name, then the id, in lockstep. It
 * travels as JSON through the Moshi adapters in the neighbouring files.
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
class GetChildrenParameterAsyncReq(
    override val param: ChildrenReq,
    override val name: DataLayerCommandType = DataLayerCommandType.GET_CHILDREN,
    override val id: String = UUID.randomUUID().toString()
) : BaseAsyncDataLayerRequestParameter(id, name) {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetChildrenParameterAsyncReq> =
            object : Parcelable.Creator<GetChildrenParameterAsyncReq> {
                // Reads in the same order writeToParcel wrote. A command name that
                // DataLayerCommandType does not contain makes valueOf throw
                // IllegalArgumentException, and a null name or id fails on !!.
                override fun createFromParcel(source: Parcel): GetChildrenParameterAsyncReq =
                    GetChildrenParameterAsyncReq(
                        ChildrenReq.CREATOR.createFromParcel(source),
                        DataLayerCommandType.valueOf(source.readString()!!),
                        source.readString()!!
                    )

                override fun newArray(size: Int): Array<GetChildrenParameterAsyncReq?> =
                    arrayOfNulls(size)
            }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        param.writeToParcel(dest, flags)
        // Stores the enum constant's name, e.g. GET_CHILDREN, which createFromParcel turns back
        // into the constant with valueOf.
        dest.writeString(name.name)
        dest.writeString(id)
    }

    @JsonClass(generateAdapter = true)
    @Keep
    data class ChildrenReq(
        val spaceGuid: String,
        val guid: String? = null,
        val shareFromGuid: String? = null
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ChildrenReq> = object : Parcelable.Creator<ChildrenReq> {
                override fun createFromParcel(source: Parcel): ChildrenReq =
                    ChildrenReq(source.readString()!!, source.readString(), source.readString())

                override fun newArray(size: Int): Array<ChildrenReq?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        /**
         * The write order here is the order createFromParcel reads back, so swapping two writes
         * would silently swap guid and shareFromGuid.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(spaceGuid)
            writeString(guid)
            writeString(shareFromGuid)
        }
    }
}
