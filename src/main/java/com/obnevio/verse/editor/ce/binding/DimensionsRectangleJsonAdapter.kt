/*
 * Converts DimensionsRectangle to and from a JSON object with keys top, left, bottom and right.
 * Reading fills one nullable local per key in whatever order the keys arrive, then builds the
 * rectangle only after the object closes. All four keys are required, and a null value fails at
 * once. Writing emits the same four keys in fixed order, so the output can be read back by
 * fromJson.
 */
package com.obnevio.verse.editor.ce.binding

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

@StabilityInferred(parameters = 0)
internal class DimensionsRectangleJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DimensionsRectangle>() {
  /**
   * The position of each name here is the index selectName returns, so it must stay in step with
   * the branches 0 to 3 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("top", "left", "bottom", "right")

  /**
   * One float adapter is shared by all four fields; the "top" argument only names the property in
   * error messages.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "top")

  override fun fromJson(reader: JsonReader): DimensionsRectangle {
    var top: Float? = null
    var left: Float? = null
    var bottom: Float? = null
    var right: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any edge stops parsing with an error naming that field, rather than
        // leaving it unset.
        0 -> top = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("top", "top", reader)
        1 -> left = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("left", "left", reader)
        2 -> bottom = floatAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("bottom", "bottom", reader)
        3 -> right = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("right", "right",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each edge has no default, so an object lacking any key fails here; for example
    // {"top":1,"left":2,"bottom":3} throws for right, while
    // {"top":1,"left":2,"bottom":3,"right":4,"z":0} succeeds with z skipped.
    return DimensionsRectangle(
        top = top ?: throw Util.missingProperty("top", "top", reader),
        left = left ?: throw Util.missingProperty("left", "left", reader),
        bottom = bottom ?: throw Util.missingProperty("bottom", "bottom", reader),
        right = right ?: throw Util.missingProperty("right", "right", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: DimensionsRectangle?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as the options list, and each value goes through the
    // shared float adapter.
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
