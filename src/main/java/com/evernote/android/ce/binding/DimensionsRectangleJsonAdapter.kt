/*
 * Reads and writes DimensionsRectangle as a JSON object with four number fields. fromJson walks
 * the object key by key and keeps each value in a nullable local. It builds the rectangle only
 * after endObject, so a missing field fails there. toJson writes all four fields back in a fixed
 * order.
 */
package com.evernote.android.ce.binding

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ```json
 * {
 *   "top": top,
 *   "left": left,
 *   "bottom": bottom,
 *   "right": right
 * }
 * ```
 */
class DimensionsRectangleJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DimensionsRectangle>() {
  /**
   * The order here sets the indices that selectName returns (0 top, 1 left, 2 bottom, 3 right),
   * and the when branches below rely on it.
   */
  private val options = JsonReader.Options.of(
    "top", "left", "bottom", "right"
  )
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "top")

  override fun fromJson(reader: JsonReader): DimensionsRectangle {
    // Each local stays null until its key is seen, which is how a missing field is caught after
    // the loop; if a key repeats, the last value wins.
    var top: Float? = null
    var left: Float? = null
    var bottom: Float? = null
    var right: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws at once through unexpectedNull, naming the field and the
        // reader path.
        0 -> top = floatAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull(
                "top",
                "top",
                reader
            )
        1 -> left = floatAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull(
                "left",
                "left",
                reader
            )
        2 -> bottom = floatAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull(
                "bottom",
                "bottom",
                reader
            )
        3 -> right = floatAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull(
                "right",
                "right",
                reader
            )
        -1 -> {
          // An unknown key returns -1, and both its name and its value are skipped, so an extra
          // field such as "z": 0 is ignored.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"top":1,"left":2,"bottom":3,"right":4} gives DimensionsRectangle(1.0, 2.0,
    // 3.0, 4.0), while dropping "right" throws missingProperty here.
    return DimensionsRectangle(
        top= top ?: throw
            Util.missingProperty(
                "top",
                "top", reader
            ),
        left = left ?: throw
            Util.missingProperty(
                "left",
                "left", reader
            ),
        bottom = bottom  ?: throw
            Util.missingProperty(
                "bottom",
                "bottom", reader
            ),
        right = right ?: throw
            Util.missingProperty("right",
                "right", reader
            )
    )
  }

  override fun toJson(writer: JsonWriter, value: DimensionsRectangle?) {
    // Null input is rejected; wrap the adapter with nullSafe() to write nullable values.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("top")
    floatAdapter.toJson(writer, value.top)
    writer.name("left")
    floatAdapter.toJson(writer, value.left)
    writer.name("bottom")
    floatAdapter.toJson(writer, value.bottom)
    writer.name("right")
    floatAdapter.toJson(writer, value.right)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(DimensionsRectangle)"
}
