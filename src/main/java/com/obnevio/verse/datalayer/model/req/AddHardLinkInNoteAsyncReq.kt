/*
 * Describes an asynchronous data-layer command that adds a hard-linked note inside a parent note.
 * It can be carried as JSON through Moshi's generated adapters or passed through an Android
 * Parcel. Parcel writes nest from the outside in: the request writes Param, then the command name,
 * then the id. Param writes its two guids, the inline AddedNoteInfo, then shareFromGuid. Each
 * creator reads the fields back in exactly the order its writeToParcel wrote them, so adding or
 * reordering a field means changing both sides together.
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
data class AddHardLinkInNoteAsyncReq(
    override val param: Param,
    override val name: DataLayerCommandType = DataLayerCommandType.ADD_HARD_LINK_IN_NOTE,
    override val id: String = UUID.randomUUID().toString()
) : BaseAsyncDataLayerRequestParameter(id, name) {
    @Keep
    @JsonClass(generateAdapter = true)
    data class Anchor(
        val mode: String,
        val anchorNoteGuid: String
    ) : Parcelable {
        override fun describeContents() = 0

        /**
         * Writes no length or type marker. A reader must know that exactly two strings follow.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(mode)
            out.writeString(anchorNoteGuid)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Anchor> = AnchorCreator()
        }

        class AnchorCreator : Parcelable.Creator<Anchor> {
            /**
             * Both strings are required. If either one reads back as null, the !! throws a
             * NullPointerException instead of building an Anchor.
             */
            override fun createFromParcel(parcel: Parcel) = Anchor(parcel.readString()!!, parcel.readString()!!)

            /**
             * Fills the requested size with nulls, as Parcelable.Creator expects. For example,
             * size 3 gives [null, null, null].
             */
            override fun newArray(size: Int) = Array<Anchor?>(size) { null }
        }
    }

    @Keep
    @JsonClass(generateAdapter = true)
    data class AddedNoteInfo(
        val addedNoteGuid: String,
        val addedSlotGuid: String,
        var anchor: Anchor? = null,
        var viewType: String? = null,
        var style: String? = null,
        var bgId: String? = null,
        var href: String? = null,
        var hash: String? = null,
        var color: String? = null,
        var bgColor: String? = null,
        var dupSourceGuid: String? = null,
        var cardId: String? = null
    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(addedNoteGuid)
            out.writeString(addedSlotGuid)
            // Presence flag precedes the optional anchor
            if (anchor == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                // Writes the anchor's two strings inline, right after the flag 1. The creator only
                // calls Anchor.CREATOR when the flag it reads is not 0.
                anchor!!.writeToParcel(out, flags)
            }
            // These nine nullable strings must stay in this order, because the creator reads them
            // positionally into the matching constructor slots.
            out.writeString(viewType)
            out.writeString(style)
            out.writeString(bgId)
            out.writeString(href)
            out.writeString(hash)
            out.writeString(color)
            out.writeString(bgColor)
            out.writeString(dupSourceGuid)
            out.writeString(cardId)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AddedNoteInfo> = AddedNoteInfoCreator()
        }

        class AddedNoteInfoCreator : Parcelable.Creator<AddedNoteInfo> {
            override fun createFromParcel(parcel: Parcel): AddedNoteInfo {
                return AddedNoteInfo(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else Anchor.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int) = Array<AddedNoteInfo?>(size) { null }
        }
    }

    @Keep
    @JsonClass(generateAdapter = true)
    data class Param(
        val spaceGuid: String,
        val parentNoteGuid: String,
        val addedNoteInfo: AddedNoteInfo,
        val shareFromGuid: String? = null
    ) : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(spaceGuid)
            out.writeString(parentNoteGuid)
            // Writes the nested info inline instead of using writeParcelable, so no class name
            // goes into the stream. ParamCreator reads it back by calling AddedNoteInfo.CREATOR
            // directly.
            addedNoteInfo.writeToParcel(out, flags)
            out.writeString(shareFromGuid)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Param> = ParamCreator()
        }

        class ParamCreator : Parcelable.Creator<Param> {
            override fun createFromParcel(parcel: Parcel) = Param(
                parcel.readString()!!,
                parcel.readString()!!,
                AddedNoteInfo.CREATOR.createFromParcel(parcel),
                parcel.readString()
            )

            override fun newArray(size: Int) = Array<Param?>(size) { null }
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        param.writeToParcel(out, flags)
        // Stores the enum by its constant name. On read, valueOf throws IllegalArgumentException
        // if that name no longer matches a constant.
        out.writeString(name.name)
        out.writeString(id)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddHardLinkInNoteAsyncReq> = AddHardLinkInNoteAsyncReqCreator()
    }

    class AddHardLinkInNoteAsyncReqCreator :
        Parcelable.Creator<AddHardLinkInNoteAsyncReq> {
        /**
         * Reads the fields in write order: param first, then name, then id.
         */
        override fun createFromParcel(parcel: Parcel) = AddHardLinkInNoteAsyncReq(
            param = Param.CREATOR.createFromParcel(parcel),
            name = DataLayerCommandType.valueOf(parcel.readString()!!),
            id = parcel.readString()!!
        )

        override fun newArray(size: Int) = Array<AddHardLinkInNoteAsyncReq?>(size) { null }
    }
}
