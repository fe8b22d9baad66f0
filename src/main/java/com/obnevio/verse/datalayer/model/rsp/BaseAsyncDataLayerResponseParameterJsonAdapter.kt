/*
 * Reads and writes BaseAsyncDataLayerResponseParameter as a JSON object with "id" and "result".
 * Because result has a constructor default, fromJson records in a bit mask whether the key
 * appeared. It then picks either the plain constructor or a reflective defaulting one. id is
 * required and non-null.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
class BaseAsyncDataLayerResponseParameterJsonAdapter(moshi: Moshi) :
    JsonAdapter<BaseAsyncDataLayerResponseParameter>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "result")

  private val idAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * Through the Any adapter, result is read as generic JSON values such as maps, lists, strings,
   * doubles, booleans or null.
   */
  private val resultAdapter: JsonAdapter<Any?> =
      moshi.adapter(Any::class.java, emptySet(), "result")

  @Volatile
  private var constructorRef: Constructor<BaseAsyncDataLayerResponseParameter>? = null

  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("BaseAsyncDataLayerResponseParameter").append(')') }

  override fun fromJson(reader: JsonReader): BaseAsyncDataLayerResponseParameter {
    var id: String? = null
    var result: Any? = null
    // A set bit means the parameter keeps its default value
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          result = resultAdapter.fromJson(reader)
          // Bit 1 (value 2) stands for result, the second constructor parameter, so clearing it
          // turns -1 into 0xfffffffd, which is -3.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A mask of -3 means result was read, so the ordinary constructor is enough. If result was
    // absent, the mask stays -1 and the defaulting constructor gives result its default.
    if (mask0 == 0xfffffffd.toInt()) {
      return BaseAsyncDataLayerResponseParameter(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          result = result
      )
    } else {
      // The synthetic constructor takes the two values, the mask and a marker. Its lookup is
      // cached in the volatile field, and threads racing here at worst each look it up once.
      val localConstructor: Constructor<BaseAsyncDataLayerResponseParameter> =
          this.constructorRef ?: BaseAsyncDataLayerResponseParameter::class.java.getDeclaredConstructor(
              String::class.java, Any::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          result,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: BaseAsyncDataLayerResponseParameter?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("result")
    resultAdapter.toJson(writer, value_.result)
    writer.endObject()
  }
}
