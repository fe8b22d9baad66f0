/*
 * Converts GetPathAsyncReq to and from a JSON object keyed param, name and id. Each key is read
 * through an adapter that Moshi supplies. Reading name or id clears a bit in the mask, while
 * param, which has no default, is checked only after the object is closed. When both name and id
 * arrived, the primary constructor runs. Otherwise a reflected constructor, found once and kept in
 * constructorRef, applies the model's defaults of GET_PATH and a fresh UUID. Writing always emits
 * all three keys, with param first.
 */
package com.obnevio.verse.datalayer.model.req

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import com.obnevio.verse.datalayer.model.req.GetPathAsyncReq.Param
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

@StabilityInferred(parameters = 0)
class GetPathAsyncReqJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetPathAsyncReq>() {
  /**
   * The order here fixes the indices that selectName returns: 0 for param, 1 for name, 2 for id,
   * and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("param", "name", "id")

  private val paramAdapter: JsonAdapter<Param> = moshi.adapter(Param::class.java, emptySet(),
      "param")

  private val nameAdapter: JsonAdapter<DataLayerCommandType> =
      moshi.adapter(DataLayerCommandType::class.java, emptySet(), "name")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  @Volatile
  private var constructorRef: Constructor<GetPathAsyncReq>? = null

  override fun fromJson(reader: JsonReader): GetPathAsyncReq {
    // Each cleared bit marks a property with a default value that was read from the JSON.
    var mask = -1
    var param: Param? = null
    var name: DataLayerCommandType? = null
    var id: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> param = paramAdapter.fromJson(reader) ?: throw unexpectedNull("param_", "param",
            reader)
        1 -> {
          name = nameAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
          mask = mask and 2.inv()
        }
        2 -> {
          id = idAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
          mask = mask and 4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // JSON holding all three keys clears bits 1 and 2, giving 6.inv(). The casts below rely on a
    // cleared bit meaning a non-null value was read.
    if (mask == 6.inv()) {
      // Every defaulted property is present, so the primary constructor can be used.
      return GetPathAsyncReq(
          param = param ?: throw missingProperty("param_", "param", reader),
          name = name as DataLayerCommandType,
          id = id as String
      )
    }
    // Some properties are missing: let the synthetic constructor fill in their defaults.
    val localConstructor: Constructor<GetPathAsyncReq> = constructorRef
        ?: GetPathAsyncReq::class.java.getDeclaredConstructor(Param::class.java,
            DataLayerCommandType::class.java, String::class.java, Int::class.javaPrimitiveType,
            DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // For JSON with only param, mask stays -1 and both name and id are defaulted, so each such
    // read produces a new id. null fills the marker parameter.
    return localConstructor.newInstance(
        param ?: throw missingProperty("param_", "param", reader),
        name,
        id,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: GetPathAsyncReq?) {
    // A null value throws here instead of being written as JSON null.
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

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("GetPathAsyncReq").append(')') }
}
