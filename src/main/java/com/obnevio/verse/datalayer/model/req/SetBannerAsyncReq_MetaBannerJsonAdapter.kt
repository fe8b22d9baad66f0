/*
 * Reads and writes SetBannerAsyncReq.MetaBanner as a JSON object of seven keys, handing each value
 * to a per-type adapter obtained from Moshi. The first three keys are required and non-null: a
 * JSON null throws unexpectedNull, and an absent key throws missingProperty once the object ends.
 * The last four are nullable parameters with defaults. Reading one of them clears its bit in
 * mask0, and the mask decides whether the plain constructor or the cached defaults constructor
 * builds the result. Writing emits all seven names in a fixed order.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SetBannerAsyncReq_MetaBannerJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SetBannerAsyncReq.MetaBanner>() {
  /**
   * Indexes 0 to 6 follow this order and match the when branches. Indexes 3 to 6 also give the
   * mask bits used for size, color, mime and offset.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "resourceGuid",
      "resourceType", "size", "color", "mime", "offset")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "type")

  private val resourceGuidAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "resourceGuid")

  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "size")

  /**
   * Used for both color and mime, since both are nullable strings.
   */
  private val colorAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "color")

  private val offsetAdapter: JsonAdapter<SetBannerAsyncReq.Offset?> =
      moshi.adapter(SetBannerAsyncReq.Offset::class.java, emptySet(), "offset")

  @Volatile
  private var constructorRef: Constructor<SetBannerAsyncReq.MetaBanner>? = null

  override fun fromJson(reader: JsonReader): SetBannerAsyncReq.MetaBanner? {
    var type: Int? = null
    var resourceGuid: String? = null
    var resourceType: Int? = null
    var size: Long? = null
    var color: String? = null
    var mime: String? = null
    var offset: SetBannerAsyncReq.Offset? = null
    // A cleared bit marks a defaulted parameter that was present in the JSON.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value. The required fields carry no mask bit
        // because they are not defaulted.
        0 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        1 -> resourceGuid = resourceGuidAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("resourceGuid", "resourceGuid", reader)
        2 -> resourceType = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("resourceType", "resourceType", reader)
        3 -> {
          size = longAdapter.fromJson(reader)
          // Bit 3 is cleared even when size is JSON null, so an explicit null replaces the class
          // default while an absent key keeps it.
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          color = colorAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          mime = colorAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          offset = offsetAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // -121 is -1 with bits 3 to 6 cleared (8+16+32+64 = 120), meaning all four defaulted keys were
    // present. For example, if only offset is missing, mask0 is -57 and the defaults constructor
    // is used.
    if (mask0 == -121) {
      // Every defaulted parameter was read, so the constructor is called directly.
      return SetBannerAsyncReq.MetaBanner(
          type = type ?: throw Util.missingProperty("type", "type", reader),
          resourceGuid = resourceGuid ?: throw Util.missingProperty("resourceGuid", "resourceGuid",
              reader),
          resourceType = resourceType ?: throw Util.missingProperty("resourceType", "resourceType",
              reader),
          size = size,
          color = color,
          mime = mime,
          offset = offset
      )
    }
    // The synthetic defaults constructor fills in whatever was missing.
    val localConstructor: Constructor<SetBannerAsyncReq.MetaBanner> = this.constructorRef
        ?: SetBannerAsyncReq.MetaBanner::class.java.getDeclaredConstructor(
            Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
            Long::class.javaObjectType, String::class.java, String::class.java,
            SetBannerAsyncReq.Offset::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The required values are checked again because this path also runs when they are absent. The
    // Int mask tells the constructor which of the last four arguments to replace with defaults.
    return localConstructor.newInstance(
        type ?: throw Util.missingProperty("type", "type", reader),
        resourceGuid ?: throw Util.missingProperty("resourceGuid", "resourceGuid", reader),
        resourceType ?: throw Util.missingProperty("resourceType", "resourceType", reader),
        size,
        color,
        mime,
        offset,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: SetBannerAsyncReq.MetaBanner?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    intAdapter.toJson(writer, value_.type)
    writer.name("resourceGuid")
    resourceGuidAdapter.toJson(writer, value_.resourceGuid)
    writer.name("resourceType")
    intAdapter.toJson(writer, value_.resourceType)
    // Nullable values are passed to the writer as null; whether the name is then kept depends on
    // the writer's serializeNulls setting.
    writer.name("size")
    longAdapter.toJson(writer, value_.size)
    writer.name("color")
    colorAdapter.toJson(writer, value_.color)
    writer.name("mime")
    colorAdapter.toJson(writer, value_.mime)
    writer.name("offset")
    offsetAdapter.toJson(writer, value_.offset)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SetBannerAsyncReq.MetaBanner)"
}
