/*
 * Defines a setup-space request that wraps a SetupSpaceReq payload with a command name and an id,
 * usable both with Moshi JSON and as an Android Parcel. Each class writes its fields to a Parcel
 * in a fixed order, and its Creator reads them back in that same order, with the outer request
 * writing its payload first.
 */
package com.obnevio.verse.datalayer.model.req

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.util.UUID

/**
 * If omitted, name defaults to SETUP_SPACE and id to a fresh random UUID string, so two requests
 * built from the same payload get different ids.
 */
@JsonClass(generateAdapter = true)
@Keep
data class SetupSpaceParameterAsyncReq(
  override val param: SetupSpaceReq,
  override val name: DataLayerCommandType = DataLayerCommandType.SETUP_SPACE,
  override val id: String = UUID.randomUUID().toString()
) : BaseAsyncDataLayerRequestParameter(id, name) {
  override fun writeToParcel(dest: Parcel, flags: Int) {
    this.param.writeToParcel(dest, flags)
    // The enum is stored by constant name, and createFromParcel restores it with valueOf, which
    // throws on a name the enum no longer has.
    dest.writeString(this.name.name)
    dest.writeString(this.id)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<SetupSpaceParameterAsyncReq> =
        SetupSpaceParameterAsyncReqCreator()
  }

  class SetupSpaceParameterAsyncReqCreator : Parcelable.Creator<SetupSpaceParameterAsyncReq> {
    override fun createFromParcel(`in`: Parcel): SetupSpaceParameterAsyncReq {
      // Reads must follow the order of writeToParcel: payload, then name, then id. A null name or
      // id fails the non-null assertion.
      return SetupSpaceParameterAsyncReq(
          SetupSpaceReq.CREATOR.createFromParcel(`in`),
          DataLayerCommandType.valueOf(`in`.readString()!!),
          `in`.readString()!!
      )
    }

    override fun newArray(size: Int): Array<SetupSpaceParameterAsyncReq?> {
      return arrayOfNulls(size)
    }
  }

  @JsonClass(generateAdapter = true)
  @Keep
  data class SetupSpaceReq(
    val spaceGuid: String,
    val userId: Int,
    val client: String = "android",
    var yDocStr: String? = null,
    var favoriteYDocStr: String? = null,
    val shareFromGuid: String? = null
  ) : Parcelable {
    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(this.spaceGuid)
      dest.writeInt(this.userId)
      dest.writeString(this.client)
      dest.writeString(this.yDocStr)
      dest.writeString(this.favoriteYDocStr)
      dest.writeString(this.shareFromGuid)
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<SetupSpaceReq> = SetupSpaceReqCreator()
    }

    class SetupSpaceReqCreator : Parcelable.Creator<SetupSpaceReq> {
      override fun createFromParcel(`in`: Parcel): SetupSpaceReq {
        // spaceGuid and client are asserted non-null on read, while the last three strings may
        // come back null.
        return SetupSpaceReq(
            `in`.readString()!!, `in`.readInt(), `in`.readString()!!,
            `in`.readString(), `in`.readString(), `in`.readString()
        )
      }

      override fun newArray(size: Int): Array<SetupSpaceReq?> {
        return arrayOfNulls(size)
      }
    }
  }
}
