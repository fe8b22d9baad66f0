/*
 * Defines a request whose name defaults to UN_OBSERVE_SPACE and whose Param carries one space
 * GUID, and makes both classes Parcelable by hand. Each writeToParcel writes fields in exactly the
 * order its creator reads them back: param's spaceGuid, then the enum constant's name, then id.
 */
package com.obnevio.verse.datalayer.model.req

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.util.UUID

/**
 * id defaults to a new random UUID string on each construction without one, so two otherwise equal
 * requests differ unless id is passed.
 */
@JsonClass(generateAdapter = true)
@Keep
public data class UnObserveSpaceAsyncReq(
    override val param: Param,
    override val name: DataLayerCommandType = DataLayerCommandType.UN_OBSERVE_SPACE,
    override val id: String = UUID.randomUUID().toString()
) : BaseAsyncDataLayerRequestParameter(id, name) {
    @JsonClass(generateAdapter = true)
    @Keep
    public data class Param(
        public val spaceGuid: String
    ) : Parcelable {
        public override fun describeContents(): Int = 0

        public override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(spaceGuid)
        }

        public class ParamCreator : Parcelable.Creator<Param> {
            public override fun createFromParcel(`in`: Parcel): Param = Param(
                spaceGuid = `in`.readString()!!
            )

            public override fun newArray(size: Int): Array<Param?> = arrayOfNulls(size)
        }

        public companion object {
            @JvmField
            public val CREATOR: Parcelable.Creator<Param> = ParamCreator()
        }
    }

    public override fun writeToParcel(out: Parcel, flags: Int) {
        this.param.writeToParcel(out, flags)
        out.writeString(this.name.name)
        out.writeString(this.id)
    }

    public class UnObserveSpaceAsyncReqCreator : Parcelable.Creator<UnObserveSpaceAsyncReq> {
        /**
         * Param is read first because writeToParcel writes it first; a null string throws, and so
         * does a name that matches no DataLayerCommandType constant.
         */
        public override fun createFromParcel(`in`: Parcel): UnObserveSpaceAsyncReq =
                UnObserveSpaceAsyncReq(
            param = Param.CREATOR.createFromParcel(`in`),
            name = DataLayerCommandType.valueOf(`in`.readString()!!),
            id = `in`.readString()!!
        )

        public override fun newArray(size: Int): Array<UnObserveSpaceAsyncReq?> = arrayOfNulls(size)
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<UnObserveSpaceAsyncReq> =
                UnObserveSpaceAsyncReqCreator()
    }
}
