/*
 * Converts DeleteNoteParameterAsyncReq.Param to and from JSON objects keyed spaceGuid, guid and
 * shareFromGuid. fromJson requires both GUIDs and treats shareFromGuid as optional. A bit mask
 * chooses between the plain constructor and a cached synthetic defaults constructor, which fills
 * in the declared default when the key is absent.
 */
package com.obnevio.verse.datalayer.model.req

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.obnevio.verse.datalayer.model.req.DeleteNoteParameterAsyncReq.Param
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
class DeleteNoteParameterAsyncReq_ParamJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Param>() {
  private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid", "guid", "shareFromGuid")

  /**
   * Shared by spaceGuid and guid, which are both non-null strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "spaceGuid")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "shareFromGuid")

  @Volatile
  private var constructorRef: Constructor<Param>? = null

  override fun fromJson(reader: JsonReader): Param? {
    var spaceGuid: String? = null
    var guid: String? = null
    var shareFromGuid: String? = null
    // Only bit 2 is ever cleared, because shareFromGuid is the sole parameter with a default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // spaceGuid
          spaceGuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("spaceGuid",
              "spaceGuid", reader)
        }
        1 -> {
          // guid
          guid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("guid", "guid",
              reader)
        }
        2 -> {
          // shareFromGuid
          shareFromGuid = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and  0x0000_0004.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffb is -1 with bit 2 cleared, so this branch runs only when the shareFromGuid key
    // appeared; a missing GUID throws on either branch.
    return if (mask0 == 0xffff_fffb.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      Param(
          spaceGuid = spaceGuid ?: throw Util.missingProperty("spaceGuid", "spaceGuid", reader),
          guid = guid ?: throw Util.missingProperty("guid", "guid", reader),
          shareFromGuid = shareFromGuid
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<Param> = this.constructorRef ?:
          Param::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // Reached when shareFromGuid was absent: mask0 stays -1, and the set bit 2 makes the
      // constructor apply the null default.
      localConstructor.newInstance(
          spaceGuid ?: throw Util.missingProperty("spaceGuid", "spaceGuid", reader),
          guid ?: throw Util.missingProperty("guid", "guid", reader),
          shareFromGuid,
          mask0,
          null
      )
    }
  }

  /**
   * Null values are rejected here; callers wrap the adapter with nullSafe to allow them.
   */
  override fun toJson(writer: JsonWriter, value_: Param?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("spaceGuid")
    stringAdapter.toJson(writer, value_.spaceGuid)
    writer.name("guid")
    stringAdapter.toJson(writer, value_.guid)
    // Whether a null shareFromGuid appears in the output depends on the writer's serializeNulls
    // setting.
    writer.name("shareFromGuid")
    nullableStringAdapter.toJson(writer, value_.shareFromGuid)
    writer.endObject()
  }

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("DeleteNoteParameterAsyncReq.Param").append(')') }
}
