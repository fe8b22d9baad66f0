/*
 * Serializes BaseAsyncDataLayerRequestParameter to and from a JSON object with the keys id, name
 * and param. Every property has a constructor default, so each key that is present clears its own
 * bit in mask0. Any absent key sends construction through the reflective default-argument
 * constructor. Unknown keys are skipped, and toJson always writes all three keys.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrorHelper

class BaseAsyncDataLayerRequestParameterJsonAdapter(moshi: Moshi) :
    JsonAdapter<BaseAsyncDataLayerRequestParameter>() {
  private val asyncParamOptions: JsonReader.Options = JsonReader.Options.of("id", "name", "param")
  private val idAdapter = moshi.adapter<String>(
      String::class.java, emptySet(), "id"
  )
  private val nameAdapter = moshi.adapter<DataLayerCommandType>(
      DataLayerCommandType::class.java, emptySet(), "name"
  )
  /**
   * Moshi's adapter for Any yields maps, lists, strings, doubles or booleans, so param comes back
   * in that generic form rather than as its original type.
   */
  private val paramAdapter = moshi.adapter<Any>(
      Any::class.java, emptySet(), "param"
  )

  @Volatile
  private var constructorRef: Constructor<BaseAsyncDataLayerRequestParameter>? = null

  override fun fromJson(reader: JsonReader): BaseAsyncDataLayerRequestParameter {
    reader.beginObject()
    // Each cleared bit marks a defaulted property that was present in the JSON.
    var mask0 = -1
    var id: String? = null
    var name: DataLayerCommandType? = null
    var param: Any? = null
    while (reader.hasNext()) {
      when (reader.selectName(asyncParamOptions)) {
        0 -> {
          // id may be left out but cannot be null, because an explicit null throws instead of
          // falling back to a generated UUID.
          id = idAdapter.fromJson(reader)
              ?: throw JsonErrorHelper.unexpectedNull(
                  "id", "id",
                  reader
              )
          mask0 = mask0 and 1.inv()
        }

        1 -> {
          name = nameAdapter.fromJson(reader)
              ?: throw JsonErrorHelper.unexpectedNull(
                  "name", "name", reader
              )
          mask0 = mask0 and 2.inv()
        }

        2 -> {
          // param accepts JSON null, and a null value still clears bit 4 and counts as present.
          param = paramAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -8 is -1 with bits 1, 2 and 4 all cleared, so all three keys were present and the casts
    // cannot fail, since their branches reject null. Without param, mask0 ends at -4 and the
    // reflective path supplies null.
    if (mask0 == -8) {
      return BaseAsyncDataLayerRequestParameter(
          id = id as String,
          name = name as DataLayerCommandType,
          param = param
      )
    } else {
      // Missing properties fall back to the constructor defaults.
      val localConstructor: Constructor<BaseAsyncDataLayerRequestParameter> = this.constructorRef
          ?: BaseAsyncDataLayerRequestParameter::class.java.getDeclaredConstructor(
              String::class.java, DataLayerCommandType::class.java, Any::class.java,
              Int::class.javaPrimitiveType, JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER
          ).also { this.constructorRef = it }
      // An omitted id arrives here as null with its bit still set, so the constructor generates a
      // new random UUID in its place.
      return localConstructor.newInstance(id, name, param, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: BaseAsyncDataLayerRequestParameter?) {
    if (value == null) {
      throw NullPointerException(
          "value_ was null! Wrap in .nullSafe() to write nullable values."
      )
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("name")
    nameAdapter.toJson(writer, value.name)
    writer.name("param")
    paramAdapter.toJson(writer, value.param)
    writer.endObject()
  }

  override fun toString(): String =
      "GeneratedJsonAdapter(BaseAsyncDataLayerRequestParameter)"
}
