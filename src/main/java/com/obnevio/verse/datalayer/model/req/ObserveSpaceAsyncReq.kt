/*
 * Defines the request for observing one space, which carries a Param holding the space guid and an
 * optional shareFromGuid. Its command name defaults to OBSERVE_SPACE, and its id defaults to a
 * fresh random UUID for each instance. The same type can be sent as JSON through its generated
 * Moshi adapters or passed through a Parcel. writeToParcel and the creator must agree on the order
 * param fields, name, id.
 */
package com.obnevio.verse.datalayer.model.req

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.util.UUID

@Keep
@JsonClass(generateAdapter = true)
data class ObserveSpaceAsyncReq(
    override val param: Param,
    override val name: DataLayerCommandType = DataLayerCommandType.OBSERVE_SPACE,
    override val id: String = UUID.randomUUID().toString(),
) : BaseAsyncDataLayerRequestParameter(
    id, name
) {

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        // Param is written inline with no class header, which is why the creator reads it back by
        // calling Param.CREATOR directly rather than readParcelable.
        param.writeToParcel(out, flags)
        // The enum travels as its constant name, and the creator restores it with valueOf, which
        // throws if the name matches no constant.
        out.writeString(name.name)
        out.writeString(id)
    }

    /**
     * 笔记空间Guid
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class Param(
        val spaceGuid: String,
        val shareFromGuid: String? = null,
    ) : Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(
            out: Parcel,
            flags: Int,
        ) {
            out.writeString(spaceGuid)
            // shareFromGuid may be written as null, so its read side below has no !! check.
            out.writeString(shareFromGuid)
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a static field, which Android requires in order to find
             * the Parcelable creator.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<Param> = ParamCreator()
        }

        class ParamCreator : Parcelable.Creator<Param> {
            override fun createFromParcel(
                parcel: Parcel,
            ): Param = Param(
                parcel.readString()!!,
                parcel.readString(),
            )

            override fun newArray(
                size: Int,
            ): Array<Param?> = arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ObserveSpaceAsyncReq> = ObserveSpaceAsyncReqCreator()
    }

    class ObserveSpaceAsyncReqCreator : Parcelable.Creator<ObserveSpaceAsyncReq> {
        /**
         * The creator reads in exactly the write order: first the Param fields, then name, then
         * id.
         */
        override fun createFromParcel(
            parcel: Parcel,
        ): ObserveSpaceAsyncReq = ObserveSpaceAsyncReq(
            Param.CREATOR.createFromParcel(parcel),
            DataLayerCommandType.valueOf(parcel.readString()!!),
            parcel.readString()!!,
        )

        override fun newArray(
            size: Int,
        ): Array<ObserveSpaceAsyncReq?> = arrayOfNulls(size)
    }
}
