/*
 * Describes an asynchronous data-layer request made of an id, a command type and an optional
 * payload, and turns it into either a JavaScript call string or a Parcel. Without arguments, id
 * defaults to a fresh random UUID string and name defaults to UNKNOWN. Parceling writes and reads
 * the id, the enum constant name and the payload in one fixed order.
 */
package com.obnevio.verse.datalayer.model.req

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.CommonDataLayerParameter
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import com.obnevio.verse.datalayer.utils.MoshiProvider
import java.util.Locale
import java.util.UUID

/**
 *
 * @param id 请求id 全局的唯一id
 * @param name 命令名称
 * @param param 用来接收可能存在的请求参数
 */
@Keep
@JsonClass(generateAdapter = true)
open class BaseAsyncDataLayerRequestParameter(
    open val id: String = UUID.randomUUID().toString(),
    open val name: DataLayerCommandType = DataLayerCommandType.UNKNOWN,
    open val param: Any? = null,
) : CommonDataLayerParameter() {

  /**
   * Wraps the JSON form in an EN.execCommand call whose command is the literal "request", and
   * Locale.US keeps the formatting independent of the device locale. Unless this object is a
   * BaseSyncDataLayerRequestParameter, the base-class adapter is used, which serializes only id,
   * name and param.
   */
  override fun generateExecutableJavascriptString(): String {
    val adapter =
        MoshiProvider.moshi.adapter(if ((this as Any) is BaseSyncDataLayerRequestParameter) javaClass else BaseAsyncDataLayerRequestParameter::class.java)
    return java.lang.String.format(Locale.US,
        "EN.execCommand(\"request\", %s);",
        adapter.toJson(this@BaseAsyncDataLayerRequestParameter))
  }

  override fun toString(): String = "BaseDataLayerRequestParameter(id=$id, name='${name.commandReqTypeString}', param=$param)"

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, i: Int) {
    // The order here must match createFromParcel: id, then the enum name, then the payload.
    out.writeString(id)
    out.writeString(name.name)
    out.writeValue(param)
  }


  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<BaseAsyncDataLayerRequestParameter> = AsyncParcelCreator()
  }

  class AsyncParcelCreator :
      Parcelable.Creator<BaseAsyncDataLayerRequestParameter> {

    override fun createFromParcel(parcel: Parcel): BaseAsyncDataLayerRequestParameter {
      // valueOf throws when the string matches no DataLayerCommandType constant, and a null string
      // fails the !! check.
      return BaseAsyncDataLayerRequestParameter(
          parcel.readString()!!,
          DataLayerCommandType.valueOf(parcel.readString()!!),
          parcel.readValue(BaseAsyncDataLayerRequestParameter::class.java.classLoader)
      )
    }

    override fun newArray(size: Int): Array<BaseAsyncDataLayerRequestParameter?> =
        arrayOfNulls(size)
  }
}
