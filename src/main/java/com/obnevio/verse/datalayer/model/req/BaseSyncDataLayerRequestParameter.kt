/*
 * Describes a synchronous data-layer request whose command type becomes the execCommand name
 * instead of appearing inside the JSON payload. The payload comes from Moshi's adapter for the
 * runtime class, so subclass properties are serialized while name is left out by its ignore flag.
 * Parceling keeps only the enum constant name.
 */
package com.obnevio.verse.datalayer.model.req

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.CommonDataLayerParameter
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import com.obnevio.verse.datalayer.utils.MoshiProvider
import java.util.Locale

@Keep
@JsonClass(generateAdapter = true)
open class BaseSyncDataLayerRequestParameter(@Json(ignore = true) open val name: DataLayerCommandType = DataLayerCommandType.UNKNOWN) : CommonDataLayerParameter() {

  override fun describeContents(): Int {
    return 0
  }

  override fun generateExecutableJavascriptString(): String {
    // Looking up the adapter by javaClass means each subclass is serialized with its own
    // properties.
    val paramStr = MoshiProvider.moshi.adapter(javaClass).toJson(this)
    return java.lang.String.format(Locale.US, "EN.execCommand(\"%s\", %s);", name.commandReqTypeString, paramStr)
  }

  override fun writeToParcel(out: Parcel, i: Int) {
    out.writeString(name.name)
  }


  companion object {
    @JvmField val CREATOR: Parcelable.Creator<BaseSyncDataLayerRequestParameter> = SyncParcelCreator()
  }

  class SyncParcelCreator : Parcelable.Creator<BaseSyncDataLayerRequestParameter> {

    override fun createFromParcel(parcel: Parcel): BaseSyncDataLayerRequestParameter {
      // A Parcel round trip always yields a base-class instance that carries only name, and
      // valueOf throws on an unknown constant name.
      return BaseSyncDataLayerRequestParameter(DataLayerCommandType.valueOf(parcel.readString()!!))
    }

    override fun newArray(size: Int): Array<BaseSyncDataLayerRequestParameter?> {
      return arrayOfNulls(size)
    }
  }

}
