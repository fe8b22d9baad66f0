/*
 * Models the asynchronous reply listing the enabled child notes of a space, moved through a Parcel
 * and mapped to JSON via the Moshi annotation. Unlike the upgrade-status reply, result here is
 * non-null, so the parcel has no presence flag: id, then status, then spaceGuid, the note count
 * and each note. Reading walks the same order, and Note.CREATOR must consume exactly what
 * Note.writeToParcel emits or every later field misreads.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.note.Note

/**
 * Reply pairing a request id with a required EnabledChildrenRsp.
 */
@Keep
@JsonClass(generateAdapter = true)
class GetEnabledChildrenParameterAsyncRsp(
    override val id: String,
    override val result: EnabledChildrenRsp
) : BaseAsyncDataLayerResponseParameter(id, result) {

    companion object CREATOR : Parcelable.Creator<GetEnabledChildrenParameterAsyncRsp> {
        override fun createFromParcel(parcel: Parcel): GetEnabledChildrenParameterAsyncRsp {
            // Reads id then result directly; a parcel written with a presence flag would not match
            // this layout.
            return GetEnabledChildrenParameterAsyncRsp(
                parcel.readString()!!,
                EnabledChildrenRsp.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<GetEnabledChildrenParameterAsyncRsp?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        result.writeToParcel(out, flags)
    }

    /**
     * Status plus the enabled-children content; both are required, so the parcel holds status then
     * content with no flags.
     */
    @JsonClass(generateAdapter = true)
    @Keep
    data class EnabledChildrenRsp(
        val status: DataLayerResponseStatus,
        val content: EnabledChildren
    ) : Parcelable {

        companion object CREATOR : Parcelable.Creator<EnabledChildrenRsp> {
            override fun createFromParcel(parcel: Parcel): EnabledChildrenRsp {
                return EnabledChildrenRsp(
                    DataLayerResponseStatus.CREATOR.createFromParcel(parcel),
                    EnabledChildren.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<EnabledChildrenRsp?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            status.writeToParcel(out, flags)
            content.writeToParcel(out, flags)
        }
    }

    /**
     * Space identifier plus its enabled child notes; the parcel form prefixes the notes with their
     * count.
     */
    @JsonClass(generateAdapter = true)
    @Keep
    data class EnabledChildren(
        val spaceGuid: String,
        val enabledChildrenNotes: List<Note>
    ) : Parcelable {

        companion object CREATOR : Parcelable.Creator<EnabledChildren> {
            override fun createFromParcel(parcel: Parcel): EnabledChildren {
                val spaceGuid = parcel.readString()!!
                // The count written first sizes the list and bounds the loop, e.g. a count of 3
                // reads three notes back to back and a count of 0 gives an empty list.
                val size = parcel.readInt()
                val enabledChildrenNodes = ArrayList<Note>(size)
                for (i in 0 until size) {
                    enabledChildrenNodes.add(Note.CREATOR.createFromParcel(parcel))
                }
                return EnabledChildren(spaceGuid, enabledChildrenNodes)
            }

            override fun newArray(size: Int): Array<EnabledChildren?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(spaceGuid)
            // The size must come before the notes so createFromParcel knows how many to read; an
            // empty list writes just spaceGuid and 0.
            out.writeInt(enabledChildrenNotes.size)
            for (note in enabledChildrenNotes) {
                note.writeToParcel(out, flags)
            }
        }
    }
}
