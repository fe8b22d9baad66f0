/*
 * Carries a request to fetch shared notes, as a list of (space, noteguid) pairs, and moves it
 * across Android parcels. The outer request writes its payload first, then the command name, then
 * the id. Its creator reads them back in that same order. The nested list is written as a count
 * followed by each entry's two strings, so every writer and its matching creator must stay in step
 * field by field.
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
class FetchSharedNotesParameterAsyncReq(
    override val param: FetchSharedNotesReq,
    override val name:DataLayerCommandType = DataLayerCommandType.SHARED_NOTES,
    override val id: String = UUID.randomUUID().toString()
): BaseAsyncDataLayerRequestParameter(name = name, id = id) {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<FetchSharedNotesParameterAsyncReq> = FetchSharedNotesParameterAsyncReqCreator()
    }

    /**
     * The write order must mirror FetchSharedNotesParameterAsyncReqCreator exactly: payload, enum
     * name, id. Reordering either side silently misreads the bytes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        param.writeToParcel(dest, flags)
        // The enum goes out by constant name and comes back through valueOf, so renaming a
        // constant makes older parcels throw IllegalArgumentException on read.
        dest.writeString(name.name)
        dest.writeString(id)
    }

    class FetchSharedNotesParameterAsyncReqCreator: Parcelable.Creator<FetchSharedNotesParameterAsyncReq> {
        override fun createFromParcel(source: Parcel): FetchSharedNotesParameterAsyncReq {
            // Each readString()!! throws NullPointerException if the parcel holds a null string
            // where a value is expected.
            return FetchSharedNotesParameterAsyncReq(
                FetchSharedNotesReq.CREATOR.createFromParcel(source),
                DataLayerCommandType.valueOf(source.readString()!!),
                source.readString()!!
            )
        }

        override fun newArray(size: Int): Array<out FetchSharedNotesParameterAsyncReq?> {
            return arrayOfNulls(size)
        }
    }

    @JsonClass(generateAdapter = true)
    @Keep
    data class FetchSharedNotesReq(
        val sharedNoteGuidList: List<SharedNoteGuid>
    ): Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The count comes before the entries. For example, two guids write int 2 followed by
            // four strings.
            dest.writeInt(sharedNoteGuidList.size)
            sharedNoteGuidList.forEach {
                it.writeToParcel(dest,flags)
            }
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<FetchSharedNotesReq> = FetchSharedNotesReqCreator()
        }

        class FetchSharedNotesReqCreator: Parcelable.Creator<FetchSharedNotesReq> {
            override fun createFromParcel(source: Parcel): FetchSharedNotesReq {
                // The count read here decides how many SharedNoteGuid entries List(size) pulls. A
                // zero count yields an empty list.
                val size = source.readInt()
                return FetchSharedNotesReq(
                    List(size){
                        SharedNoteGuid.CREATOR.createFromParcel(source)
                    }
                )
            }

            override fun newArray(size: Int): Array<out FetchSharedNotesReq?> {
                return arrayOfNulls(size)
            }
        }
    }

    @JsonClass(generateAdapter = true)
    @Keep
    data class SharedNoteGuid(
        val space: String,
        val noteguid: String
    ): Parcelable {

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<SharedNoteGuid> = SharedNoteGuidCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The order, space then noteguid, must match SharedNoteGuidCreator below.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(space)
            dest.writeString(noteguid)
        }

        class SharedNoteGuidCreator: Parcelable.Creator<SharedNoteGuid> {
            override fun createFromParcel(source: Parcel): SharedNoteGuid {
                return SharedNoteGuid(
                    space = source.readString()!!,
                    noteguid = source.readString()!!
                )
            }

            override fun newArray(size: Int): Array<out SharedNoteGuid?> {
                return arrayOfNulls(size)
            }
        }
    }
}
