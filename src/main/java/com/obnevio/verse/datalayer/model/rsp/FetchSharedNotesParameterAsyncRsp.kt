/*
 * Wraps a shared-notes response in an id plus result pair that can travel both as JSON, through
 * the @JsonClass adapters, and as an Android Parcel. Each Parcelable writes its fields in a fixed
 * order, and its CREATOR reads them back in that same order: the id string, then the status, then
 * the note list. SharedNotes stores the list as a count followed by a 0/1 presence flag for each
 * entry, so null notes survive the round trip.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.note.Note

@Keep
@JsonClass(generateAdapter = true)
class FetchSharedNotesParameterAsyncRsp(
    override val id: String,
    override val result: FetchSharedNotesRsp
) : BaseAsyncDataLayerResponseParameter(id, result) {
  override fun writeToParcel(out: Parcel, flag: Int) {
    out.writeString(id)
    result.writeToParcel(out, flag)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<FetchSharedNotesParameterAsyncRsp> = ParameterCreator()
  }

  class ParameterCreator : Parcelable.Creator<FetchSharedNotesParameterAsyncRsp> {
    override fun createFromParcel(`in`: Parcel): FetchSharedNotesParameterAsyncRsp {
      val id = `in`.readString()
      val rsp = FetchSharedNotesRsp.CREATOR.createFromParcel(`in`)
      // The !! throws a NullPointerException if the parcel held a null string where the id was
      // expected.
      return FetchSharedNotesParameterAsyncRsp(id!!, rsp)
    }

    override fun newArray(size: Int): Array<FetchSharedNotesParameterAsyncRsp?> {
      return arrayOfNulls(size)
    }
  }

  @Keep
  @JsonClass(generateAdapter = true)
  data class FetchSharedNotesRsp(
      val status: DataLayerResponseStatus,
      val content: SharedNotes
  ) : Parcelable {
    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(out: Parcel, flag: Int) {
      status.writeToParcel(out, flag)
      content.writeToParcel(out, flag)
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<FetchSharedNotesRsp> = FetchSharedNotesRspCreator()
    }

    class FetchSharedNotesRspCreator : Parcelable.Creator<FetchSharedNotesRsp> {
      override fun createFromParcel(`in`: Parcel): FetchSharedNotesRsp {
        val status = DataLayerResponseStatus.CREATOR.createFromParcel(`in`)
        val content = SharedNotes.CREATOR.createFromParcel(`in`)
        return FetchSharedNotesRsp(status, content)
      }

      override fun newArray(size: Int): Array<FetchSharedNotesRsp?> {
        return arrayOfNulls(size)
      }
    }
  }

  @Keep
  @JsonClass(generateAdapter = true)
  data class SharedNotes(
      val data: List<Note?>
  ) : Parcelable {
    override fun describeContents(): Int {
      return 0
    }

    /**
     * Example: [noteA, null] is written as 2, 1, noteA's fields, 0, and createFromParcel must
     * consume exactly this sequence.
     */
    override fun writeToParcel(out: Parcel, flag: Int) {
      out.writeInt(data.size)
      for (note in data) {
        if (note == null) {
          out.writeInt(0)
        } else {
          out.writeInt(1)
          note.writeToParcel(out, flag)
        }
      }
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<SharedNotes> = SharedNotesCreator()
    }

    class SharedNotesCreator : Parcelable.Creator<SharedNotes> {
      override fun createFromParcel(`in`: Parcel): SharedNotes {
        val size = `in`.readInt()
        val notes = ArrayList<Note?>(size)
        for (i in 0 until size) {
          if (`in`.readInt() == 0) {
            // Adding at index i appends, because the list already holds i items at this point.
            notes.add(i, null)
          } else {
            notes.add(i, Note.CREATOR.createFromParcel(`in`))
          }
        }
        return SharedNotes(notes)
      }

      override fun newArray(size: Int): Array<SharedNotes?> {
        return arrayOfNulls(size)
      }
    }
  }
}
