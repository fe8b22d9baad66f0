/*
 * Converts GetPathNotesAsyncReq to and from JSON with Moshi, handing the nested param object to
 * the Param adapter obtained from Moshi. fromJson reads keys into locals and records in a mask
 * whether the two defaulted fields, name and id, arrived. If both did, it calls the constructor
 * directly. Otherwise it calls the reflected defaults constructor, cached in constructorRef, with
 * the mask, so missing ones become GET_PATH_NOTES or a new random UUID. toJson emits param, name
 * and id in that order.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrorHelper

class GetPathNotesAsyncReqJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetPathNotesAsyncReq>() {
  /**
   * selectName returns 0 for param, 1 for name, 2 for id, and -1 for any unlisted key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("param", "name", "id")

  private val paramAdapter: JsonAdapter<GetPathNotesAsyncReq.Param> =
      moshi.adapter(GetPathNotesAsyncReq.Param::class.java, emptySet(), "param")

  private val nameAdapter: JsonAdapter<DataLayerCommandType> =
      moshi.adapter(DataLayerCommandType::class.java, emptySet(), "name")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  @Volatile
  private var constructorRef: Constructor<GetPathNotesAsyncReq>? = null

  override fun toString(): String = "GeneratedJsonAdapter(GetPathNotesAsyncReq)"

  override fun fromJson(reader: JsonReader): GetPathNotesAsyncReq {
    var param_: GetPathNotesAsyncReq.Param? = null
    var name: DataLayerCommandType? = null
    var id: String? = null
    // Bit 1 tracks name and bit 2 tracks id; a bit still set at the end means that field was
    // absent.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> param_ = paramAdapter.fromJson(reader)
            ?: throw JsonErrorHelper.unexpectedNull("param_", "param", reader)
        1 -> {
          // A JSON null for name or id throws unexpectedNull instead of falling back to the
          // default.
          name = nameAdapter.fromJson(reader)
              ?: throw JsonErrorHelper.unexpectedNull("name", "name", reader)
          mask = mask and (-3)
        }
        2 -> {
          id = idAdapter.fromJson(reader)
              ?: throw JsonErrorHelper.unexpectedNull("id", "id", reader)
          mask = mask and (-5)
        }
      }
    }
    reader.endObject()
    // 0xfffffff9 is -1 with bits 1 and 2 cleared, reached only when name and id were both read.
    // The casts then hold, because each bit is cleared only after a non-null value was assigned.
    return if (mask == 0xfffffff9.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      GetPathNotesAsyncReq(
          param = param_ ?: throw JsonErrorHelper.missingProperty("param_", "param", reader),
          name = name as DataLayerCommandType,
          id = id as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          GetPathNotesAsyncReq::class.java.getDeclaredConstructor(GetPathNotesAsyncReq.Param::class.java, DataLayerCommandType::class.java,
              String::class.java, Int::class.javaPrimitiveType, JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER)
          .also {
              this.constructorRef = it
          }
      // For example, JSON holding only param leaves the mask at -1, so both bits ask the
      // constructor for defaults while name and id are passed as null. param has no bit and must
      // be present on either branch.
      localConstructor.newInstance(
          param_ ?: throw JsonErrorHelper.missingProperty("param_", "param", reader),
          name,
          id,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: GetPathNotesAsyncReq?) {
    // Null is refused rather than written; a caller wanting a JSON null wraps the adapter with
    // nullSafe().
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
}
