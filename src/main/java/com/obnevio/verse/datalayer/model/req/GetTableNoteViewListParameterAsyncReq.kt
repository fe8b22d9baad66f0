/*
 * Request for the TABLE_NOTE_VIEW_LIST command by default, carrying a Param of spaceGuid, guid and
 * an optional shareFromGuid, plus a random UUID id unless one is given. It is parcelled through
 * writeToParcel and the nested creators, and Moshi generates its JSON adapter. The parcel holds
 * Param's three strings, then the command name, then the id, and each creator must read back in
 * exactly the order its writeToParcel wrote.
 */
package com.obnevio.verse.datalayer.model.req

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.util.UUID.randomUUID

@JsonClass(generateAdapter = true)
@Keep
class GetTableNoteViewListParameterAsyncReq(
        override val param: Param,
        override val name: DataLayerCommandType = DataLayerCommandType.TABLE_NOTE_VIEW_LIST,
        override val id: String = randomUUID().toString()
) : BaseAsyncDataLayerRequestParameter(id, name) {

    /**
     * Param is written inline rather than as a nested Parcelable, so its three strings sit
     * directly ahead of name and id.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        param.writeToParcel(out, flags)
        // Stored as the enum constant's name, and the creator rebuilds it with valueOf, which
        // throws if no constant matches.
        out.writeString(name.name)
        out.writeString(id)
    }


    @JsonClass(generateAdapter = true)
    @Keep
    data class Param(
            val spaceGuid: String,
            val guid: String,
            val shareFromGuid: String? = null
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(spaceGuid)
            out.writeString(guid)
            // May be null, and readString in the creator then yields null again.
            out.writeString(shareFromGuid)
        }

        class GetTableNoteViewListParameterAsyncReqParamCreator :
                Parcelable.Creator<Param> {
            override fun createFromParcel(parcel: Parcel): Param {
                // The !! makes a parcel holding null for spaceGuid or guid fail with a
                // NullPointerException.
                return Param(
                        spaceGuid = parcel.readString()!!,
                        guid = parcel.readString()!!,
                        shareFromGuid = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Param?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Param> = GetTableNoteViewListParameterAsyncReqParamCreator()
        }
    }

    class GetTableNoteViewListParameterAsyncReqCreator : Parcelable.Creator<GetTableNoteViewListParameterAsyncReq> {
        override fun createFromParcel(parcel: Parcel): GetTableNoteViewListParameterAsyncReq {
            return GetTableNoteViewListParameterAsyncReq(
                    param = GetTableNoteViewListParameterAsyncReq.Param.CREATOR.createFromParcel(parcel),
                    name = DataLayerCommandType.valueOf(
                            parcel.readString()!!
                    ),
                    id = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<GetTableNoteViewListParameterAsyncReq?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetTableNoteViewListParameterAsyncReq> = GetTableNoteViewListParameterAsyncReqCreator()
    }
}
