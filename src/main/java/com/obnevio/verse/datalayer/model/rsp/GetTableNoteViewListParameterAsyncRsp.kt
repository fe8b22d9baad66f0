/*
 * Carries a response id plus an optional result holding a status and a list of table views, and
 * flattens it into a Parcel and back. writeToParcel and CREATOR.createFromParcel mirror each
 * other: the id string, then a 0/1 presence flag, then the Result, which writes its status
 * followed by a count and that many TableView records. Reads consume fields in exactly that order,
 * so changing one side without the other shifts every later read.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.note.TableView

@Keep
@JsonClass(generateAdapter = true)
class GetTableNoteViewListParameterAsyncRsp(
    override val id: String,
    override val result: Result?
) : BaseAsyncDataLayerResponseParameter(id, result) {

    @Keep
    @JsonClass(generateAdapter = true)
    data class Result(
        val status: DataLayerResponseStatus,
        val content: List<TableView>,
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            status.writeToParcel(parcel, flags)

            // The count prefix tells createFromParcel how many TableView records follow; for
            // example, three views write 3 and then three records.
            parcel.writeInt(content.size)
            content.forEach { it.writeToParcel(parcel, flags) }
        }

        @Keep
        companion object CREATOR : Parcelable.Creator<Result> {
            override fun createFromParcel(parcel: Parcel): Result {
                return Result(
                    DataLayerResponseStatus.CREATOR.createFromParcel(parcel),
                    mutableListOf<TableView>().apply {
                        // The count is read once; a count of 0 produces an empty list without
                        // touching further data.
                        repeat(parcel.readInt()) {
                            add(TableView.CREATOR.createFromParcel(parcel))
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<Result?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // Flag 0 marks an absent result, so the reader returns null and reads nothing more for
        // this object.
        if (result == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            result.writeToParcel(parcel, flags)
        }
    }

    @Keep
    companion object CREATOR : Parcelable.Creator<GetTableNoteViewListParameterAsyncRsp> {
        override fun createFromParcel(parcel: Parcel): GetTableNoteViewListParameterAsyncRsp {
            // The !! assumes the id was written non-null; a null string at this position throws.
            return GetTableNoteViewListParameterAsyncRsp(
                parcel.readString()!!,
                if (parcel.readInt() == 0) {
                    null
                } else {
                    Result.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<GetTableNoteViewListParameterAsyncRsp?> {
            return arrayOfNulls(size)
        }
    }

}
