/*
 * Models a response that carries an id and an EnabledNotesRsp. That EnabledNotesRsp holds a status
 * and an EnabledNotes content, which is a space guid plus a list of backend and frontend guid
 * pairs. Every level is marked for Moshi JSON and has a Parcel round trip. Each writeToParcel
 * writes its fields in a fixed order, and the matching CREATOR reads them back in that same order,
 * reaching into the level below. A change to any writeToParcel must therefore be matched in its
 * createFromParcel.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
class GetEnabledNotesParameterAsyncRsp(
    override val id: String,
    override val result: EnabledNotesRsp
) : BaseAsyncDataLayerResponseParameter(id, result) {

    /**
     * The parcel gets the id string followed directly by the status and content written by result.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        result.writeToParcel(dest, flags)
    }

    @Keep
    @JsonClass(generateAdapter = true)
    data class EnabledNotesRsp(
        val status: DataLayerResponseStatus,
        val content: EnabledNotes
    ) : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            status.writeToParcel(dest, flags)
            content.writeToParcel(dest, flags)
        }

        companion object {
            @JvmField
            @Suppress("unused")
            val CREATOR: Parcelable.Creator<EnabledNotesRsp> = EnabledNotesRspCreator()
        }

        class EnabledNotesRspCreator : Creator<EnabledNotesRsp> {
            /**
             * Status is read before content because writeToParcel writes them in that order.
             */
            override fun createFromParcel(source: Parcel): EnabledNotesRsp =
                EnabledNotesRsp(
                    status = DataLayerResponseStatus.CREATOR.createFromParcel(source),
                    content = EnabledNotes.CREATOR.createFromParcel(source)
                )

            override fun newArray(size: Int): Array<EnabledNotesRsp?> = arrayOfNulls(size)
        }
    }

    @Keep
    @JsonClass(generateAdapter = true)
    data class EnabledNotes(
        val spaceGuid: String,
        val enabledNotes: List<EnabledNote>
    ) : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(spaceGuid)
            // The count goes before the items so the reader knows how many EnabledNote records
            // follow. Two notes give spaceGuid, 2, backend1, frontend1, backend2, frontend2.
            dest.writeInt(enabledNotes.size)
            enabledNotes.forEach {
                it.writeToParcel(dest, flags)
            }
        }

        companion object {
            @JvmField
            @Suppress("unused")
            val CREATOR: Parcelable.Creator<EnabledNotes> = EnabledNotesCreator()
        }

        class EnabledNotesCreator : Creator<EnabledNotes> {
            override fun createFromParcel(source: Parcel): EnabledNotes = EnabledNotes(
                spaceGuid = source.readString()!!,
                enabledNotes = mutableListOf<EnabledNote>().apply {
                    // The count read here is the size that writeToParcel wrote. A count of zero
                    // yields an empty list.
                    repeat(source.readInt()) {
                        add(
                            EnabledNote.CREATOR.createFromParcel(source)
                        )
                    }
                }
            )

            override fun newArray(size: Int): Array<EnabledNotes?> = arrayOfNulls(size)
        }

    }

    @Keep
    @JsonClass(generateAdapter = true)
    data class EnabledNote(
        val backendGuid: String,
        val frontendGuid: String
    ) : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(backendGuid)
            dest.writeString(frontendGuid)
        }

        companion object {
            @JvmField
            @Suppress("unused")
            val CREATOR: Parcelable.Creator<EnabledNote> = EnabledNoteCreator()
        }

        class EnabledNoteCreator : Creator<EnabledNote> {
            /**
             * backendGuid is read first to match writeToParcel. Swapping the order on one side
             * only would exchange the two guids without any error.
             */
            override fun createFromParcel(source: Parcel): EnabledNote = EnabledNote(
                backendGuid = source.readString()!!,
                frontendGuid = source.readString()!!
            )
            override fun newArray(size: Int): Array<EnabledNote?> = arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<GetEnabledNotesParameterAsyncRsp> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<GetEnabledNotesParameterAsyncRsp> {
        /**
         * Reads id, then hands the rest of the parcel to EnabledNotesRsp.CREATOR, following the
         * order writeToParcel used.
         */
        override fun createFromParcel(source: Parcel): GetEnabledNotesParameterAsyncRsp =
            GetEnabledNotesParameterAsyncRsp(
                id = source.readString()!!,
                result = EnabledNotesRsp.CREATOR.createFromParcel(source)
            )

        override fun newArray(size: Int): Array<GetEnabledNotesParameterAsyncRsp?> =
            arrayOfNulls(size)
    }
}
