/*
 * Asynchronous request event announcing a YDoc change in one space. It carries a SpaceYDocChange
 * payload, the SPACE_YDOC_CHANGED command and a request id, and passes the id and command to the
 * base request class. Each event built without an id gets a fresh random UUID. Parceling writes
 * the id and reads it back, so a parceled copy keeps the same id. The parcel order is payload,
 * command name, id, and the creator reads in that order.
 */
package com.obnevio.verse.datalayer.model.event

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import com.obnevio.verse.datalayer.model.req.BaseAsyncDataLayerRequestParameter
import java.util.UUID

/**
 * Because this is a data class, equality includes id, so two events for the same space created
 * with default ids are not equal.
 */
@Keep
@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
data class WebSpaceYDocChangeAsyncReqEvent(
    override val param: SpaceYDocChange,
    override val name: DataLayerCommandType = DataLayerCommandType.SPACE_YDOC_CHANGED,
    override val id: String = UUID.randomUUID().toString(),

) : BaseAsyncDataLayerRequestParameter(id, name) {


    override fun writeToParcel(out: Parcel, flags: Int) {
        param.writeToParcel(out, flags)
        // The enum is stored by its constant name. Reading uses valueOf, which throws
        // IllegalArgumentException for a name that is not in DataLayerCommandType.
        out.writeString(name.name)
        out.writeString(id)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WebSpaceYDocChangeAsyncReqEvent> =
            WebSpaceYDocChangeAsyncReqEventCreator()
    }

    class WebSpaceYDocChangeAsyncReqEventCreator :
        Parcelable.Creator<WebSpaceYDocChangeAsyncReqEvent> {
        override fun createFromParcel(parcel: Parcel): WebSpaceYDocChangeAsyncReqEvent {
            // The positional arguments follow the parcel order, and each readString is asserted
            // non-null.
            return WebSpaceYDocChangeAsyncReqEvent(
                SpaceYDocChange.CREATOR.createFromParcel(parcel),
                DataLayerCommandType.valueOf(parcel.readString()!!),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<WebSpaceYDocChangeAsyncReqEvent?> {
            return arrayOfNulls(size)
        }
    }

    @Keep
    @JsonClass(generateAdapter = true)
    @StabilityInferred(parameters = 0)
    data class SpaceYDocChange(val spaceGuid: String) : Parcelable {
        /**
         * No file descriptors are written, so no content flag is reported.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The single string written here is read back by SpaceYDocChangeCreator.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(spaceGuid)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SpaceYDocChange> = SpaceYDocChangeCreator()
        }

        class SpaceYDocChangeCreator : Parcelable.Creator<SpaceYDocChange> {
            override fun createFromParcel(parcel: Parcel): SpaceYDocChange {
                return SpaceYDocChange(
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<SpaceYDocChange?> {
                return arrayOfNulls(size)
            }

        }
    }
}
