/*
 * Converts SetBannerAsyncReq.Offset, four integer sides named top, left, bottom and right, to and
 * from a JSON object. Each side has a default in the class, so reading records in mask0 which
 * sides appeared, using bits 0 to 3 in that order. When all four are present the constructor is
 * called directly. Otherwise a defaults constructor, looked up once and kept in constructorRef,
 * receives the mask and fills in the missing sides. Writing always emits all four sides in the
 * same order.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SetBannerAsyncReq_OffsetJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SetBannerAsyncReq.Offset>() {
  private val options: JsonReader.Options = JsonReader.Options.of("top", "left", "bottom",
      "right")

  /**
   * Shared by all four sides.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "top")

  @Volatile
  private var constructorRef: Constructor<SetBannerAsyncReq.Offset>? = null

  override fun fromJson(reader: JsonReader): SetBannerAsyncReq.Offset? {
    var top: Int = 0
    var left: Int = 0
    var bottom: Int = 0
    var right: Int = 0
    // A cleared bit marks a defaulted parameter that was present in the JSON.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for any side throws unexpectedNull naming that side, since the sides are
          // non-null Ints.
          top = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("top", "top", reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          left = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("left", "left", reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          bottom = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bottom", "bottom",
              reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          right = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("right", "right", reader)
          mask0 = mask0 and 0x8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // -16 is -1 with bits 0 to 3 cleared (1+2+4+8 = 15). For JSON {"top":5,"left":3}, only bits 0
    // and 1 are cleared, mask0 becomes -4, and the defaults constructor supplies bottom and right.
    if (mask0 == -16) {
      // Every defaulted parameter was read, so the constructor is called directly.
      return SetBannerAsyncReq.Offset(
          top = top,
          left = left,
          bottom = bottom,
          right = right
      )
    }
    // The synthetic defaults constructor fills in whatever was missing.
    val localConstructor: Constructor<SetBannerAsyncReq.Offset> = this.constructorRef
        ?: SetBannerAsyncReq.Offset::class.java.getDeclaredConstructor(
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    // The arguments are the four sides, the mask, then null for the marker parameter, matching the
    // parameter types looked up above. A side whose bit is still set is replaced by its declared
    // default.
    return localConstructor.newInstance(top, left, bottom, right, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: SetBannerAsyncReq.Offset?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("top")
    intAdapter.toJson(writer, value_.top)
    writer.name("left")
    intAdapter.toJson(writer, value_.left)
    writer.name("bottom")
    intAdapter.toJson(writer, value_.bottom)
    writer.name("right")
    intAdapter.toJson(writer, value_.right)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SetBannerAsyncReq.Offset)"
}
