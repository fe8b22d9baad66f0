/*
 * Maps SetBannerAsyncReq.Param to and from a JSON object holding three nullable guid strings and
 * an untyped banner value. The three strings are defaulted parameters tracked by bits 0 to 2 of
 * mask0. Banner has no mask bit and is passed on exactly as read, or null when the key is absent.
 * The mask picks between the direct constructor and a cached defaults constructor, and writing
 * emits all four names in declaration order.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SetBannerAsyncReq_ParamJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SetBannerAsyncReq.Param>() {
  private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid", "noteGuid",
      "shareFromGuid", "banner")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "spaceGuid")

  /**
   * Requested for Any, so banner's JSON is handled by whatever adapter Moshi supplies for that
   * type rather than by an adapter for a specific class.
   */
  private val bannerAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
      "banner")

  @Volatile
  private var constructorRef: Constructor<SetBannerAsyncReq.Param>? = null

  override fun fromJson(reader: JsonReader): SetBannerAsyncReq.Param? {
    var spaceGuid: String? = null
    var noteGuid: String? = null
    var shareFromGuid: String? = null
    var banner: Any? = null
    // A cleared bit marks a defaulted parameter that was present in the JSON.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // JSON null is accepted here and still clears bit 0, so an explicit null replaces the
          // class default for spaceGuid.
          spaceGuid = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          noteGuid = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          shareFromGuid = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        // Banner has no bit in mask0, so the value read, or null if the key never appears, is
        // passed through on both construction paths.
        3 -> banner = bannerAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // -8 is -1 with bits 0 to 2 cleared. For JSON {"noteGuid":"n","banner":{}}, only bit 1 is
    // cleared, giving -3, so the defaults constructor supplies spaceGuid and shareFromGuid.
    if (mask0 == -8) {
      // Every defaulted parameter was read, so the constructor is called directly.
      return SetBannerAsyncReq.Param(
          spaceGuid = spaceGuid,
          noteGuid = noteGuid,
          shareFromGuid = shareFromGuid,
          banner = banner
      )
    }
    // The synthetic defaults constructor fills in whatever was missing.
    val localConstructor: Constructor<SetBannerAsyncReq.Param> = this.constructorRef
        ?: SetBannerAsyncReq.Param::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, Any::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(spaceGuid, noteGuid, shareFromGuid, banner, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: SetBannerAsyncReq.Param?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("spaceGuid")
    stringAdapter.toJson(writer, value_.spaceGuid)
    writer.name("noteGuid")
    stringAdapter.toJson(writer, value_.noteGuid)
    writer.name("shareFromGuid")
    stringAdapter.toJson(writer, value_.shareFromGuid)
    writer.name("banner")
    bannerAdapter.toJson(writer, value_.banner)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SetBannerAsyncReq.Param)"
}
