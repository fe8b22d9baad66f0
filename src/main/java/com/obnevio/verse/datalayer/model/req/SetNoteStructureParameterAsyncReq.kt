/*
 * Defines the request for the SET_NOTE_STRUCTURE data layer command and makes every level of it
 * both Moshi-serializable and Parcelable. The request carries a space, a link-note configuration
 * and an optional share source. The outer request writes its Param, then the command name, then
 * the id; Param writes AddLinkNoteConfig inline, and that writes Note inline. Each CREATOR reads
 * fields back in exactly the order its writeToParcel wrote them, so a change on one side must be
 * made on the other.
 */
package com.obnevio.verse.datalayer.model.req

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.util.UUID.randomUUID

@Keep
@JsonClass(generateAdapter = true)
class SetNoteStructureParameterAsyncReq(
    override val param: Param,
    override val name: DataLayerCommandType = DataLayerCommandType.SET_NOTE_STRUCTURE,
    override val id: String = randomUUID().toString()
) : BaseAsyncDataLayerRequestParameter(id, name) {
    @JsonClass(generateAdapter = true)
    @Keep
    data class Param(
        val spaceGuid: String,
        val config: AddLinkNoteConfig,
        val shareFromGuid: String?
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeString(spaceGuid)
                // The config is written inline rather than through writeParcelable, so no class
                // name is stored; the reader must call AddLinkNoteConfig.CREATOR at this same
                // position.
                config.writeToParcel(parcel, flags)
                writeString(shareFromGuid)
            }
        }

        companion object CREATOR : Parcelable.Creator<Param> {
            override fun createFromParcel(parcel: Parcel): Param {
                // spaceGuid is non-null in Param, so a null string here throws, while
                // shareFromGuid may come back as null.
                return Param(
                    parcel.readString()!!,
                    AddLinkNoteConfig.CREATOR.createFromParcel(parcel),
    parcel.readString(),
    )
            }

            override fun newArray(size: Int): Array<Param?> {
                return arrayOfNulls(size)
            }

        }
    }

    @JsonClass(generateAdapter = true)
    @Keep
    data class AddLinkNoteConfig (
        val anchorSlotGuid: String? = null,
        val mode: String? = null,
        val note: Note,
        val syncStructureInnerNote: Boolean = false
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(d: Parcel, flags: Int) {
            with(d) {
                writeString(anchorSlotGuid)
                writeString(mode)
                note.writeToParcel(d, flags)
                // The flag is stored as 1 or 0, and the reader treats any nonzero int as true.
                writeInt(if (syncStructureInnerNote) 1 else 0)
            }
        }

        companion object CREATOR : Parcelable.Creator<AddLinkNoteConfig> {
            override fun createFromParcel(parcel: Parcel): AddLinkNoteConfig {
                return AddLinkNoteConfig(
                    parcel.readString(),
                    parcel.readString(),
                    Note.CREATOR.createFromParcel(parcel),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<AddLinkNoteConfig?> {
                return arrayOfNulls(size)
            }
        }
    }

    @JsonClass(generateAdapter = true)
    @Keep
    data class Note(
        val guid: String? = null,
        val noteGuid: String? = null,
        val linkType: Int? = null,
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(d: Parcel, flags: Int) {
            with(d) {
                writeString(guid)
                writeString(noteGuid)
                // A presence flag, followed by the value only when present.
                if (linkType == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(linkType)
                }
            }
        }

        companion object CREATOR : Parcelable.Creator<Note> {
            override fun createFromParcel(parcel: Parcel): Note {
                // The third argument reads the presence flag first and reads the value int only
                // when the flag is nonzero, which matches writeToParcel.
                return Note(
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<Note?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(d: Parcel, flags: Int) {
        with(d) {
            param.writeToParcel(d, flags)
            // The enum is stored by constant name, and reading passes it to valueOf, which throws
            // if no constant has that name.
            writeString(name.name)
            writeString(id)
        }
    }

    companion object CREATOR : Parcelable.Creator<SetNoteStructureParameterAsyncReq> {
        override fun createFromParcel(parcel: Parcel): SetNoteStructureParameterAsyncReq {
            // Passing the stored id keeps the original id instead of generating a new UUID.
            return SetNoteStructureParameterAsyncReq(
                Param.CREATOR.createFromParcel(parcel),
                DataLayerCommandType.valueOf(parcel.readString()!!),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SetNoteStructureParameterAsyncReq?> {
            return arrayOfNulls(size)
        }
    }
}
