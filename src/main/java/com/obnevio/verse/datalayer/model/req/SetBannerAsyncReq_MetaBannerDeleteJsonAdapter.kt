/*
 * Converts SetBannerAsyncReq.MetaBannerDelete to and from a JSON object with a single integer
 * "type" field. While reading, a bit mask records whether "type" appeared. If it did, the Kotlin
 * constructor is called directly. If it did not, a reflectively found defaults constructor
 * receives the mask, so the class's own default is used. Writing always emits "type" through the
 * same int adapter.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SetBannerAsyncReq_MetaBannerDeleteJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SetBannerAsyncReq.MetaBannerDelete>() {
  /**
   * Name index 0 is "type", and selectName returns -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "type")

  @Volatile
  private var constructorRef: Constructor<SetBannerAsyncReq.MetaBannerDelete>? = null

  override fun fromJson(reader: JsonReader): SetBannerAsyncReq.MetaBannerDelete {
    var type: Int = 0
    // A cleared bit marks a defaulted parameter that was present in the JSON.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          // Clearing bit 0 turns -1 into -2, the value checked after the loop. A JSON null for
          // type throws before this line is reached.
          mask0 = mask0 and 0x1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    if (mask0 == -2) {
      // Every defaulted parameter was read, so the constructor is called directly.
      return SetBannerAsyncReq.MetaBannerDelete(
          type = type
      )
    }
    // The synthetic defaults constructor fills in whatever was missing.
    val localConstructor: Constructor<SetBannerAsyncReq.MetaBannerDelete> = this.constructorRef
        ?: SetBannerAsyncReq.MetaBannerDelete::class.java.getDeclaredConstructor(
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Only reached when "type" was absent, so mask0 is still -1 and bit 0 tells the constructor to
    // use its declared default instead of the passed type. The trailing null fills the marker
    // parameter of the lookup above.
    return localConstructor.newInstance(type, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: SetBannerAsyncReq.MetaBannerDelete?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    intAdapter.toJson(writer, value_.type)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SetBannerAsyncReq.MetaBannerDelete)"
}
