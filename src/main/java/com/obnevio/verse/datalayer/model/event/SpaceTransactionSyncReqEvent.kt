/*
 * Carries a collaborative-space sync request as a tree of data classes that Moshi maps to and from
 * JSON and that Android Parcel flattens for passing between components. The outer event wraps one
 * Param, which holds a space id and a list of Info entries. Each Info may carry a list of
 * InfoChange edits and one StructureChange made of Insert and Delete entries. Every level writes
 * its fields in a fixed order and its Creator reads them back in that same order, so a writer and
 * its reader must change together. Nullable non-string fields are preceded by an int marker that
 * the reader checks before reading further.
 */
package com.obnevio.verse.datalayer.model.event

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import com.obnevio.verse.datalayer.model.note.NoteAuditStatus
import com.obnevio.verse.datalayer.model.req.BaseSyncDataLayerRequestParameter

/**
 * 协作空间同步
 */
@JsonClass(generateAdapter = true)
@Keep
data class SpaceTransactionSyncReqEvent(
    val param: Param
) : BaseSyncDataLayerRequestParameter(DataLayerCommandType.SPACE_TRANSACTION) {
    /**
     * Payload for one space; with no Json annotation, its JSON keys are the property names.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class Param(
        val spaceGuid: String,
        val info: List<Info>
    ) : Parcelable {
        /**
         * Returns 0 because no field holds a file descriptor.
         */
        override fun describeContents(): Int = 0

        /**
         * Writes spaceGuid, then the list length, then each Info inline with no per-entry marker;
         * for two entries the layout is guid, 2, Info, Info.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(spaceGuid)

            parcel.writeInt(info.size)
            info.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Param> = ParamCreator()
        }

        class ParamCreator : Parcelable.Creator<Param> {
            override fun createFromParcel(source: Parcel): Param {
                // The !! throws if a null string sits here; writeToParcel never writes one because
                // spaceGuid is non-nullable.
                val spaceGuid: String = source.readString()!!

                // This count must be the size written by writeToParcel, and the Info entries are
                // read back in the same order.
                val size = source.readInt()
                val info: MutableList<Info> = mutableListOf()
                repeat(size) {
                    val infoObj = Info.CREATOR.createFromParcel(source)
                    info.add(infoObj)
                }

                return Param(
                    spaceGuid = spaceGuid,
                    info = info
                )
            }

            /**
             * Returns an array of the requested length with every slot null.
             */
            override fun newArray(size: Int): Array<Param?> = arrayOfNulls(size)
        }
    }

    @Keep
    @JsonClass(generateAdapter = true)
    data class Info(
        val name: String,
        @Json(name = "nameInfo")
        val infoChange: List<InfoChange>?,
        @Json(name = "nameStructure")
        val structureChange: StructureChange?
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * Each nullable part is written as 1 followed by its data, or as a lone 0. Example: if
         * infoChange is null and structureChange holds one Insert and no Delete, the ints after
         * name are 0, 1, 1, then the Insert strings, then 0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)

            // An empty list still writes marker 1 and size 0, so it reads back as an empty list
            // rather than null.
            if (infoChange == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)

                parcel.writeInt(infoChange.size)
                infoChange.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }

            if (structureChange == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                structureChange.writeToParcel(parcel, flags)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Info> = InfoCreator()
        }

        class InfoCreator : Parcelable.Creator<Info> {
            override fun createFromParcel(source: Parcel): Info {
                val name: String = source.readString()!!

                var infoChange: MutableList<InfoChange>? = null
                // Any non-zero marker means the list is present; otherwise infoChange stays null
                // and no size is read.
                if (source.readInt() != 0) {
                    infoChange = mutableListOf()
                    val size = source.readInt()
                    repeat(size) {
                        infoChange.add(InfoChange.CREATOR.createFromParcel(source))
                    }
                }

                var structureChange: StructureChange? = null
                // The StructureChange is read only when its marker is non-zero, mirroring the
                // write at the same position.
                if (source.readInt() != 0) {
                    structureChange = StructureChange.CREATOR.createFromParcel(source)
                }

                return Info(
                    name = name,
                    infoChange = infoChange,
                    structureChange = structureChange
                )
            }

            override fun newArray(size: Int): Array<Info?> = arrayOfNulls(size)
        }
    }

    @Keep
    @JsonClass(generateAdapter = true)
    data class InfoChange(
        val noteGuid: String,
        val parentGuid: String,
        val title: String?,
        val icon: String?,
        val isPrivate: Boolean?,
        val enable: Boolean?,
        val auditStatus: NoteAuditStatus?
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * title and icon use writeString's own null encoding and need no marker. Each of the three
         * nullable non-string fields gets its own marker.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(noteGuid)
            parcel.writeString(parentGuid)
            parcel.writeString(title)
            parcel.writeString(icon)

            if (isPrivate == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // A present Boolean takes two ints: false writes 1 then 0, and true writes 1 then
                // 1. A null writes only 0.
                parcel.writeInt(if (isPrivate) 1 else 0)
            }

            if (enable == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (enable) 1 else 0)
            }

            if (auditStatus == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // NoteAuditStatus writes its own fields here. Its CREATOR must consume exactly
                // what this writes, or every read after it shifts.
                auditStatus.writeToParcel(parcel, flags)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<InfoChange> = InfoChangeCreator()
        }

        class InfoChangeCreator : Parcelable.Creator<InfoChange> {
            override fun createFromParcel(source: Parcel): InfoChange {
                // The two guids are read with !! to match their non-null types; title and icon may
                // come back null.
                val noteGuid: String = source.readString()!!
                val parentGuid: String = source.readString()!!
                val title: String? = source.readString()
                val icon: String? = source.readString()

                var isPrivate: Boolean? = null
                if (source.readInt() != 0) {
                    // The second int becomes the value; any non-zero int reads as true.
                    isPrivate = (source.readInt() != 0)
                }

                var enable: Boolean? = null
                if (source.readInt() != 0) {
                    enable = (source.readInt() != 0)
                }

                var auditStatus: NoteAuditStatus? = null
                if (source.readInt() != 0) {
                    auditStatus = NoteAuditStatus.CREATOR.createFromParcel(source)
                }

                return InfoChange(
                    noteGuid = noteGuid,
                    parentGuid = parentGuid,
                    title = title,
                    icon = icon,
                    isPrivate = isPrivate,
                    enable = enable,
                    auditStatus = auditStatus
                )
            }

            override fun newArray(size: Int): Array<InfoChange?> = arrayOfNulls(size)
        }
    }

    @Keep
    @JsonClass(generateAdapter = true)
    data class StructureChange(
        val insert: List<Insert>,
        val delete: List<Delete>
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * Both lists are non-null, so only a size precedes each run of entries: inserts first,
         * then deletes.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(insert.size)
            insert.forEach {
                it.writeToParcel(parcel, flags)
            }

            parcel.writeInt(delete.size)
            delete.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<StructureChange> = StructureChangeCreator()
        }

        class StructureChangeCreator : Parcelable.Creator<StructureChange> {
            override fun createFromParcel(source: Parcel): StructureChange {
                val insert: MutableList<Insert> = mutableListOf()
                // Inserts are read before deletes because that is the order writeToParcel uses.
                val insertSize = source.readInt()
                repeat(insertSize) {
                    insert.add(Insert.CREATOR.createFromParcel(source))
                }

                val delete: MutableList<Delete> = mutableListOf()
                val deleteSize = source.readInt()
                repeat(deleteSize) {
                    delete.add(Delete.CREATOR.createFromParcel(source))
                }

                return StructureChange(
                    insert = insert,
                    delete = delete
                )
            }

            override fun newArray(size: Int): Array<StructureChange?> = arrayOfNulls(size)
        }
    }

    @Keep
    @JsonClass(generateAdapter = true)
    data class Insert(
        val noteGuid: String,
        val leftNoteGuid: String?,
        val parentNoteGuid: String
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(noteGuid)
            // leftNoteGuid may be null and goes through writeString's null encoding, so all three
            // strings still occupy fixed positions.
            parcel.writeString(leftNoteGuid)
            parcel.writeString(parentNoteGuid)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Insert> = InsertCreator()
        }

        class InsertCreator : Parcelable.Creator<Insert> {
            override fun createFromParcel(source: Parcel): Insert {
                val noteGuid: String = source.readString()!!
                // Only this middle string is read without !!, matching its nullable type.
                val leftNoteGuid: String? = source.readString()
                val parentNoteGuid: String = source.readString()!!

                return Insert(
                    noteGuid = noteGuid,
                    leftNoteGuid = leftNoteGuid,
                    parentNoteGuid = parentNoteGuid
                )
            }

            override fun newArray(size: Int): Array<Insert?> = arrayOfNulls(size)
        }
    }

    @Keep
    @JsonClass(generateAdapter = true)
    data class Delete(
        val noteGuid: String,
        val parentNoteGuid: String
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Both guids are non-null, so the reader's !! calls hold for any value written here.
            parcel.writeString(noteGuid)
            parcel.writeString(parentNoteGuid)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Delete> = DeleteCreator()
        }

        class DeleteCreator : Parcelable.Creator<Delete> {
            override fun createFromParcel(source: Parcel): Delete {
                val noteGuid: String = source.readString()!!
                val parentNoteGuid: String = source.readString()!!

                return Delete(
                    noteGuid = noteGuid,
                    parentNoteGuid = parentNoteGuid
                )
            }

            override fun newArray(size: Int): Array<Delete?> = arrayOfNulls(size)
        }
    }

    /**
     * Writes only Param and never calls the base class. The command type is not stored in the
     * parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        param.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpaceTransactionSyncReqEvent> = SpaceTransactionSyncReqEventCreator()
    }

    class SpaceTransactionSyncReqEventCreator : Parcelable.Creator<SpaceTransactionSyncReqEvent> {
        override fun createFromParcel(source: Parcel): SpaceTransactionSyncReqEvent {
            // Reads the Param written above; the command type comes back through the constructor's
            // fixed base argument, not from the parcel.
            return SpaceTransactionSyncReqEvent(Param.CREATOR.createFromParcel(source))
        }

        /**
         * Returns an array of the requested length with every slot null.
         */
        override fun newArray(size: Int): Array<SpaceTransactionSyncReqEvent?> = arrayOfNulls(size)
    }
}
