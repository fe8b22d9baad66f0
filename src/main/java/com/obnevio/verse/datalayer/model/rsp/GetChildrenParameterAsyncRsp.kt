/*
 * Defines the result of a children request: an id plus a result holding a status and an
 * AllChildren content with a space GUID and its child notes. The same classes are read and written
 * as JSON through Moshi and passed through Android Parcels. Each writeToParcel writes fields in
 * the exact order its Creator reads them, nesting from GetChildrenParameterAsyncRsp to
 * EnabledChildrenRsp to AllChildren, so a change to one side must be mirrored on the other.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.note.Note

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
@Keep
class GetChildrenParameterAsyncRsp(

    override val id: String,

    override val result: EnabledChildrenRsp
) : BaseAsyncDataLayerResponseParameter(id, result) {

    /**
     * Writes id, then lets result append its status and content; the outer Creator reads them back
     * in that same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        result.writeToParcel(parcel, flags)
    }

    @JsonClass(generateAdapter = true)
    @StabilityInferred(parameters = 0)
    @Keep
    data class EnabledChildrenRsp(

        val status: DataLayerResponseStatus,

        val content: AllChildren
    ) : Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            status.writeToParcel(dest, flags)
            content.writeToParcel(dest, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<EnabledChildrenRsp> = EnabledChildrenRspCreator()
        }

        class EnabledChildrenRspCreator : Parcelable.Creator<EnabledChildrenRsp> {
            override fun createFromParcel(parcel: Parcel): EnabledChildrenRsp {
                return EnabledChildrenRsp(
                        DataLayerResponseStatus.CREATOR.createFromParcel(parcel),
                        AllChildren.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<EnabledChildrenRsp?> {
                return arrayOfNulls(size)
            }

        }
    }

    @JsonClass(generateAdapter = true)
    @StabilityInferred(parameters = 0)
    @Keep
    data class AllChildren(

        val spaceGuid: String,

        val childrenNotes: List<Note>
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * Layout is the GUID, the list size, then each note; for two notes that is a string, the
         * int 2, and two note records.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(spaceGuid)
            dest.writeInt(childrenNotes.size)
            childrenNotes.forEach { it.writeToParcel(dest, flags) }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AllChildren> = AllChildrenCreator()
        }

        class AllChildrenCreator : Parcelable.Creator<AllChildren> {
            override fun createFromParcel(parcel: Parcel): AllChildren {
                // A null string in the parcel throws a NullPointerException here instead of
                // producing an AllChildren with a null GUID.
                val spaceGuid = parcel.readString()!!
                // This count decides how many note records are consumed next, so it must match
                // what writeToParcel wrote or every later read goes out of step.
                val count = parcel.readInt()
                return AllChildren(
                    spaceGuid = spaceGuid,
                    childrenNotes = ArrayList<Note>(count).apply {
                        repeat(count) { add(Note.CREATOR.createFromParcel(parcel)) }
                    }
                )
            }

            override fun newArray(size: Int): Array<AllChildren?> {
                return arrayOfNulls(size)
            }

        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetChildrenParameterAsyncRsp> = GetChildrenParameterAsyncRspCreator()
    }

    class GetChildrenParameterAsyncRspCreator : Parcelable.Creator<GetChildrenParameterAsyncRsp> {
        override fun createFromParcel(parcel: Parcel): GetChildrenParameterAsyncRsp {
            // Named arguments are evaluated in source order, so id is read before result, matching
            // writeToParcel.
            return GetChildrenParameterAsyncRsp(
                id = parcel.readString()!!,
                result = EnabledChildrenRsp.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<GetChildrenParameterAsyncRsp?> {
            return arrayOfNulls(size)
        }
    }
}
