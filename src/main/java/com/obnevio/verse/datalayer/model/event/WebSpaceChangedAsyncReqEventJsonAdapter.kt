/*
 * Converts WebSpaceChangedAsyncReqEvent to and from JSON, handing the nested param object and the
 * name enum to adapters obtained from the supplied Moshi. Reading collects both fields into locals
 * while a bitmask records which defaulted parameters were seen. If name was present, the primary
 * constructor is called directly; otherwise a reflected defaults constructor lets Kotlin fill in
 * SPACE_CHANGED. Writing always emits param, then name.
 */
package com.obnevio.verse.datalayer.model.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import com.squareup.moshi.internal.Util as JsonErrorHelper
import java.lang.reflect.Constructor

class WebSpaceChangedAsyncReqEventJsonAdapter(moshi: Moshi) : JsonAdapter<WebSpaceChangedAsyncReqEvent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("param", "name")

  private val paramAdapter: JsonAdapter<WebSpaceChangedAsyncReqEvent.SpaceChanged> =
      moshi.adapter(WebSpaceChangedAsyncReqEvent.SpaceChanged::class.java, emptySet(),
      "param")

  private val nameAdapter: JsonAdapter<DataLayerCommandType> =
      moshi.adapter(DataLayerCommandType::class.java, emptySet(), "name")

  @Volatile
  private var constructorRef: Constructor<WebSpaceChangedAsyncReqEvent>? = null

  override fun toString(): String = "GeneratedJsonAdapter(WebSpaceChangedAsyncReqEvent)"

  override fun fromJson(reader: JsonReader): WebSpaceChangedAsyncReqEvent {
    var param_: WebSpaceChangedAsyncReqEvent.SpaceChanged? = null
    var name: DataLayerCommandType? = null
    // Bit 1 stands for name, the only parameter with a default. It starts set and is cleared when
    // name is read, so -1 means name was absent and 0xfffffffd means it was supplied.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          param_ = paramAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("param_", "param",
              reader)
        }
        1 -> {
          name = nameAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("name", "name", reader)
          // $mask = $mask and (1 shl 1).inv()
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
    // Example: input containing both param and name clears bit 1, so the mask equals 0xfffffffd
    // and this branch runs. Omitting name leaves the mask at -1, and control falls to the
    // reflective path.
    if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, so the primary constructor can be used directly
      return WebSpaceChangedAsyncReqEvent(
          param = param_ ?: throw JsonErrorHelper.missingProperty("param_", "param", reader),
          name = name as DataLayerCommandType
      )
    } else {
      // The Kotlin-generated defaults constructor takes the mask as an extra Int plus a marker
      // argument. It is cached in the volatile constructorRef, so later calls skip the reflective
      // lookup.
      val localConstructor: Constructor<WebSpaceChangedAsyncReqEvent> = constructorRef ?:
          WebSpaceChangedAsyncReqEvent::class.java.getDeclaredConstructor(WebSpaceChangedAsyncReqEvent.SpaceChanged::class.java, DataLayerCommandType::class.java, Int::class.javaPrimitiveType, JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      // Passing the mask with name still null makes that constructor substitute SPACE_CHANGED.
      // Param has no default, so its absence still throws.
      return localConstructor.newInstance(
          param_ ?: throw JsonErrorHelper.missingProperty("param_", "param", reader),
          name,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: WebSpaceChangedAsyncReqEvent?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("param")
    paramAdapter.toJson(writer, value.param)
    writer.name("name")
    nameAdapter.toJson(writer, value.name)
    writer.endObject()
  }
}
