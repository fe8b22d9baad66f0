/*
 * Converts GetParentGuidAsyncReq to and from a JSON object with the keys param, name and id,
 * handing each value to an adapter that the Moshi instance supplies once, at construction. While
 * reading, a bitmask records which of the defaulted properties, name and id, appeared. When both
 * appeared the primary constructor is called; otherwise a reflected constructor that takes the
 * mask fills in the absent ones. That constructor is looked up on first need and kept in a
 * volatile field that later calls share. Writing emits all three keys in a fixed order.
 */
package com.obnevio.verse.datalayer.model.req

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import com.obnevio.verse.datalayer.model.req.GetParentGuidAsyncReq.Param
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

@StabilityInferred(parameters = 0)
class GetParentGuidAsyncReqJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetParentGuidAsyncReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("param", "name", "id")

  private val paramAdapter: JsonAdapter<Param> = moshi.adapter(Param::class.java, emptySet(),
      "param")

  private val nameAdapter: JsonAdapter<DataLayerCommandType> =
      moshi.adapter(DataLayerCommandType::class.java, emptySet(), "name")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * Filled on the first read that lacks a defaulted property. Two threads racing here each do the
   * same lookup and store an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<GetParentGuidAsyncReq>? = null

  override fun fromJson(reader: JsonReader): GetParentGuidAsyncReq {
    // Each cleared bit marks a property with a default value that was read from the JSON.
    var mask = -1
    var param: Param? = null
    var name: DataLayerCommandType? = null
    var id: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // The returned index follows the order given to options, so 0 is param, 1 is name and 2 is
      // id. A repeated key overwrites the earlier value.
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
    // With both keys present the mask is -1 with bits 1 and 2 cleared, that is 6.inv(). The casts
    // below hold because a cleared bit means that value was read as non-null.
    if (mask == 6.inv()) {
      // Every defaulted property is present, so the primary constructor can be used.
      return GetParentGuidAsyncReq(
          param = param ?: throw missingProperty("param_", "param", reader),
          name = name as DataLayerCommandType,
          id = id as String
      )
    }
    // Some properties are missing: let the synthetic constructor fill in their defaults.
    val localConstructor: Constructor<GetParentGuidAsyncReq> = constructorRef
        ?: GetParentGuidAsyncReq::class.java.getDeclaredConstructor(Param::class.java,
            DataLayerCommandType::class.java, String::class.java, Int::class.javaPrimitiveType,
            DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // Set bits in mask tell the constructor which parameters to default. For JSON holding only
    // param, mask stays -1, so name and id both get their defaults. The trailing null fills the
    // marker slot.
    return localConstructor.newInstance(
        param ?: throw missingProperty("param_", "param", reader),
        name,
        id,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: GetParentGuidAsyncReq?) {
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

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("GetParentGuidAsyncReq").append(')') }
}
