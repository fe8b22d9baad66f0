/*
 * Describes a request to set a note's metadata: a Param holding an optional space guid and a Data
 * record of note fields, plus a command name and a request id. It flattens everything into an
 * Android Parcel from the outside in. The request writes its Param, Param writes spaceGuid and
 * then has Data write itself, and the request finally adds name and id. Each CREATOR reads back in
 * exactly that order, so a change to one writeToParcel needs the same change in the matching
 * createFromParcel.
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
class SetNoteMetaAsyncReq(
    override val param: Param,
    override val name: DataLayerCommandType = DataLayerCommandType.SET_NOTE_META,
    override val id: String = UUID.randomUUID().toString(),
) : BaseAsyncDataLayerRequestParameter(id, name) {
    /**
     * Note fields sent with the request; every field may be null, and isPrivate defaults to false
     * rather than null.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class Data constructor(
        val guid: String? = null,
        val owner: String? = null,
        val isPrivate: Boolean? = false,
        val createTime: Long? = null,
        val type: String? = null,
        val title: String? = null,
        val icon: String? = null,
        val banner: Any? = null,
        val shareFromGuid: String? = null
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Nullable primitives are written as a presence flag followed by the value: isPrivate true
         * becomes 1,1, false becomes 1,0 and null becomes a single 0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(guid)
            parcel.writeString(owner)
            if (isPrivate == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(
                    if (isPrivate) 1 else 0
                )
            }

            if (createTime == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(createTime)
            }

            parcel.writeString(type)
            parcel.writeString(title)
            parcel.writeString(icon)
            // writeValue stores a type tag with the value, so banner may hold any type Parcel can
            // marshal; any other type makes the write fail.
            parcel.writeValue(banner)
            parcel.writeString(shareFromGuid)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Data> = object : Parcelable.Creator<Data> {
                // Arguments are evaluated left to right, which keeps each read aligned with the
                // write order; each flag read decides whether the following value read happens at
                // all.
                override fun createFromParcel(source: Parcel): Data = Data(
                    source.readString(),
                    source.readString(),
                    if (source.readInt() == 0) null else source.readInt() != 0,
                    if (source.readInt() == 0) null else source.readLong(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readValue(Data::class.java.classLoader),
                    source.readString(),
                )

                override fun newArray(size: Int): Array<Data?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    @Keep
    @JsonClass(generateAdapter = true)
    data class Param(
        val spaceGuid: String? = null,
        val data: Data
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(spaceGuid)
            // Data's fields follow spaceGuid with no length or marker, so the reader must consume
            // spaceGuid first.
            data.writeToParcel(parcel, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Param> = object : Parcelable.Creator<Param> {
                override fun createFromParcel(source: Parcel): Param = Param(
                    source.readString(), Data.CREATOR.createFromParcel(source)
                )

                override fun newArray(size: Int): Array<Param?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        param.writeToParcel(parcel, flags)
        // The enum is stored by its constant name so that valueOf can restore it when reading.
        parcel.writeString(name.name)
        parcel.writeString(id)
    }

    class SetNoteMetaAsyncReqCreator : Parcelable.Creator<SetNoteMetaAsyncReq> {

        /**
         * Both strings must be present: a null read fails the !!, and a name with no matching
         * DataLayerCommandType constant makes valueOf throw.
         */
        override fun createFromParcel(source: Parcel): SetNoteMetaAsyncReq =
            SetNoteMetaAsyncReq(Param.CREATOR.createFromParcel(source), DataLayerCommandType.valueOf(source.readString()!!), source.readString()!!)

        override fun newArray(size: Int): Array<SetNoteMetaAsyncReq?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SetNoteMetaAsyncReq> = SetNoteMetaAsyncReqCreator()
    }

}
