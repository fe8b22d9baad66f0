/*
 * Converts the Param part of an add-note request to and from a JSON object with the keys
 * spaceGuid, config and shareFromGuid. The nested config object goes to Moshi's adapter for
 * AddNoteConfig. fromJson accepts the keys in any order, rejects explicit nulls for the two
 * required keys, and reports a missing required key only after the whole object has been consumed.
 * Only shareFromGuid has a constructor default, so its bit is the only one tracked in mask0.
 * toJson always writes all three keys, and shareFromGuid may be written as null.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.req.AddNoteParameterAsyncReq.AddNoteConfig
import com.obnevio.verse.datalayer.model.req.AddNoteParameterAsyncReq.Param
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrorHelper

class AddNoteParameterAsyncReq_ParamJsonAdapter(moshi: Moshi) : JsonAdapter<Param>() {
  private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid", "config",
      "shareFromGuid")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "spaceGuid")

  /**
   * Nested config values are parsed by whatever adapter Moshi resolves for AddNoteConfig, so a
   * malformed nested object fails inside that call.
   */
  private val addNoteConfigAdapter: JsonAdapter<AddNoteConfig> = moshi.adapter(AddNoteConfig::class.java,
      emptySet(), "config")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "shareFromGuid")

  @Volatile
  private var constructorRef: Constructor<Param>? = null

  override fun fromJson(reader: JsonReader): Param {
    reader.beginObject()
    // Each cleared bit marks a defaulted property that was present in the JSON.
    var mask0 = -1
    var spaceGuid: String? = null
    var config: AddNoteConfig? = null
    var shareFromGuid: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a required key throws at once, while an absent key is caught only after
        // endObject.
        0 -> spaceGuid = stringAdapter.fromJson(reader) ?:
            throw JsonErrorHelper.unexpectedNull("spaceGuid", "spaceGuid", reader)
        1 -> config = addNoteConfigAdapter.fromJson(reader) ?:
            throw JsonErrorHelper.unexpectedNull("config", "config", reader)
        2 -> {
          shareFromGuid = nullableStringAdapter.fromJson(reader)
          // The bit value 4 matches shareFromGuid's position as the third constructor parameter.
          mask0 = mask0 and 4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -5 is -1 with only bit 4 cleared, so the direct path runs only when shareFromGuid was
    // present, even if its value was null. When the key is absent, mask0 stays at -1 and the
    // reflective constructor supplies the default.
    if (mask0 == -5) {
      return Param(
          spaceGuid = spaceGuid ?: throw JsonErrorHelper.missingProperty("spaceGuid", "spaceGuid", reader),
          config = config ?: throw JsonErrorHelper.missingProperty("config", "config", reader),
          shareFromGuid = shareFromGuid
      )
    } else {
      // Missing properties fall back to the constructor defaults.
      val localConstructor: Constructor<Param> = this.constructorRef
          ?: Param::class.java.getDeclaredConstructor(String::class.java, AddNoteConfig::class.java,
              String::class.java, Int::class.javaPrimitiveType,
              JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The required values are checked here as well, so a missing spaceGuid or config throws
      // before the reflective call is made.
      return localConstructor.newInstance(
          spaceGuid ?: throw JsonErrorHelper.missingProperty("spaceGuid", "spaceGuid", reader),
          config ?: throw JsonErrorHelper.missingProperty("config", "config", reader),
          shareFromGuid,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: Param?) {
    // A nullable Param has to be wrapped with nullSafe, since a null value reaching this method
    // throws.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("spaceGuid")
    stringAdapter.toJson(writer, value.spaceGuid)
    writer.name("config")
    addNoteConfigAdapter.toJson(writer, value.config)
    writer.name("shareFromGuid")
    nullableStringAdapter.toJson(writer, value.shareFromGuid)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("AddNoteParameterAsyncReq.Param").append(')') }
}
