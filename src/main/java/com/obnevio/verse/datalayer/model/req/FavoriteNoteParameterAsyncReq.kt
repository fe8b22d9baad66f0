/*
 * Holds the favorite-note request, a Param payload plus a command name and an id, and lets it move
 * between processes as a Parcelable and through Moshi via generated adapters. writeToParcel and
 * the creators must agree on field order: the four Param fields first, then the command name as
 * text, then the id.
 */
package com.obnevio.verse.datalayer.model.req

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.util.UUID

/**
 * Unless the caller passes others, every new request gets the FAVORITE_NOTE command and a fresh
 * random UUID as its id.
 */
@JsonClass(generateAdapter = true)
@Keep
public class FavoriteNoteParameterAsyncReq(
    public override val param: FavoriteNoteParameterAsyncReq.Param,
    public override val name: DataLayerCommandType = DataLayerCommandType.FAVORITE_NOTE,
    public override val id: String = UUID.randomUUID().toString(),
) : BaseAsyncDataLayerRequestParameter(id, name) {
  override fun writeToParcel(out: Parcel, flags: Int) {
    param.writeToParcel(out, flags)
    // The command is stored by its enum constant name. The creator turns it back with valueOf,
    // which throws if the text is not a constant of DataLayerCommandType.
    out.writeString(name.name)
    out.writeString(id)
  }

  @JsonClass(generateAdapter = true)
  @Keep
  public data class Param(
    public val spaceGuid: String,
    public val userId: Int,
    public val guid: String,
    public val noteGuid: String
  ) : Parcelable {
    override fun describeContents(): Int {
      return 0
    }
    override fun writeToParcel(out: Parcel, flags: Int) {
      out.writeString(spaceGuid)
      out.writeInt(userId)
      out.writeString(guid)
      out.writeString(noteGuid)
    }

    public companion object {
      @JvmField
      public val CREATOR: Parcelable.Creator<FavoriteNoteParameterAsyncReq.Param> = ParamCreator()
    }

    public class ParamCreator : Parcelable.Creator<FavoriteNoteParameterAsyncReq.Param> {
      /**
       * Reads in the same order that writeToParcel writes; a null string in any GUID slot fails
       * the !! check with a NullPointerException.
       */
      public override fun createFromParcel(parcel: Parcel): FavoriteNoteParameterAsyncReq.Param =
          FavoriteNoteParameterAsyncReq.Param(
          parcel.readString()!!,
          parcel.readInt(),
          parcel.readString()!!,
          parcel.readString()!!,
          )
      public override fun newArray(size: Int): Array<FavoriteNoteParameterAsyncReq.Param?> =
          arrayOfNulls<FavoriteNoteParameterAsyncReq.Param?>(size)
    }
  }

  public companion object {
    @JvmField
    public val CREATOR: Parcelable.Creator<FavoriteNoteParameterAsyncReq> =
        FavoriteNoteParameterAsyncReqCreator()
  }

  public class FavoriteNoteParameterAsyncReqCreator :
      Parcelable.Creator<FavoriteNoteParameterAsyncReq> {
    public override fun createFromParcel(parcel: Parcel): FavoriteNoteParameterAsyncReq =
        FavoriteNoteParameterAsyncReq(
        FavoriteNoteParameterAsyncReq.Param.CREATOR.createFromParcel(parcel),
        DataLayerCommandType.valueOf(parcel.readString()!!),
        parcel.readString()!!,
        )
    public override fun newArray(size: Int): Array<FavoriteNoteParameterAsyncReq?> =
        arrayOfNulls<FavoriteNoteParameterAsyncReq?>(size)
  }
}
