/*
 * Converts DeleteNoteParameterAsyncReq to and from JSON objects with keys param, name and id,
 * handing each value to an adapter obtained from Moshi. fromJson records in a bit mask which
 * defaulted fields were present. If both were, it builds through the plain constructor; otherwise
 * it uses the cached synthetic defaults constructor, so a missing name or id gets its Kotlin
 * default.
 */
package com.obnevio.verse.datalayer.model.req

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
class DeleteNoteParameterAsyncReqJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DeleteNoteParameterAsyncReq>() {
  /**
   * The key positions here become the selectName indices 0, 1 and 2 matched in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("param", "name", "id")

  private val paramAdapter: JsonAdapter<DeleteNoteParameterAsyncReq.Param> =
      moshi.adapter<DeleteNoteParameterAsyncReq.Param>(DeleteNoteParameterAsyncReq.Param::class.java,
      emptySet(), "param")

  private val nameAdapter: JsonAdapter<DataLayerCommandType> =
      moshi.adapter<DataLayerCommandType>(DataLayerCommandType::class.java, emptySet(), "name")

  private val idAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "id")

  /**
   * Looked up reflectively the first time it is needed and reused afterwards; Volatile makes a
   * stored reference visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<DeleteNoteParameterAsyncReq>? = null

  override fun fromJson(reader: JsonReader): DeleteNoteParameterAsyncReq? {
    var param_: DeleteNoteParameterAsyncReq.Param? = null
    var name: DataLayerCommandType? = null
    var id: String? = null
    // All bits start set. Bit 1 is cleared when name is read and bit 2 when id is read, while
    // param has no default and keeps bit 0 set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // param_
          param_ =
                  paramAdapter.fromJson(reader) ?: throw Util.unexpectedNull("param_", "param",
                  reader)
        }
        // An explicit JSON null is rejected rather than treated as absent.
        1 -> {
          // name
          name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
          mask0 = mask0 and 0x0000_0002.inv()
        }
        2 -> {
          // id
          id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0x0000_0004.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff9 is -1 with bits 1 and 2 cleared, meaning both name and id came from the JSON, so
    // the casts below cannot fail.
    return if (mask0 == 0xffff_fff9.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      DeleteNoteParameterAsyncReq(
          param = param_ ?: throw Util.missingProperty("param_", "param", reader),
          name = name as DataLayerCommandType,
          id = id as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<DeleteNoteParameterAsyncReq> = this.constructorRef ?:
          DeleteNoteParameterAsyncReq::class.java.getDeclaredConstructor(DeleteNoteParameterAsyncReq.Param::class.java, DataLayerCommandType::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Set mask bits tell the constructor which defaults to apply: with only param and name
      // present, mask0 is 0xfffffffd, so id gets a new random UUID.
      localConstructor.newInstance(param_ ?: throw Util.missingProperty("param_", "param", reader),
          name, id, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: DeleteNoteParameterAsyncReq?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("param")
    paramAdapter.toJson(writer, value_.param)
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.endObject()
  }

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("DeleteNoteParameterAsyncReq").append(')') }
}
