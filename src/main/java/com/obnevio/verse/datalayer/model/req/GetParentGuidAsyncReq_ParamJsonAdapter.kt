/*
 * Converts GetParentGuidAsyncReq.Param to and from a JSON object with the keys spaceGuid, guid and
 * shareFromGuid. Reading requires spaceGuid and guid and rejects null for them. It accepts
 * shareFromGuid, null included, as the one defaulted property tracked in the mask. If
 * shareFromGuid was absent, a cached reflected constructor that takes the mask supplies its
 * default; otherwise the primary constructor is used. Writing always emits all three keys.
 */
package com.obnevio.verse.datalayer.model.req

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.req.GetParentGuidAsyncReq.Param
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

@StabilityInferred(parameters = 0)
class GetParentGuidAsyncReq_ParamJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Param>() {
  private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid", "guid",
      "shareFromGuid")

  /**
   * One non-null String adapter serves both spaceGuid and guid, for reading and for writing.
   */
  private val spaceGuidAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "spaceGuid")

  private val shareFromGuidAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "shareFromGuid")

  @Volatile
  private var constructorRef: Constructor<Param>? = null

  override fun fromJson(reader: JsonReader): Param {
    // Each cleared bit marks a property with a default value that was read from the JSON.
    var mask = -1
    var spaceGuid: String? = null
    var guid: String? = null
    var shareFromGuid: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> spaceGuid = spaceGuidAdapter.fromJson(reader) ?: throw unexpectedNull("spaceGuid",
            "spaceGuid", reader)
        1 -> guid = spaceGuidAdapter.fromJson(reader) ?: throw unexpectedNull("guid", "guid",
            reader)
        2 -> {
          // An explicit JSON null is stored and still clears bit 2, so it replaces the default
          // rather than triggering it.
          shareFromGuid = shareFromGuidAdapter.fromJson(reader)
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
    // Only bit 2 (value 4) is tracked. {"spaceGuid":"a","guid":"b","shareFromGuid":null} gives
    // mask 4.inv() and uses the primary constructor, while dropping shareFromGuid leaves mask at
    // -1.
    if (mask == 4.inv()) {
      // Every defaulted property is present, so the primary constructor can be used.
      return Param(
          spaceGuid = spaceGuid ?: throw missingProperty("spaceGuid", "spaceGuid", reader),
          guid = guid ?: throw missingProperty("guid", "guid", reader),
          shareFromGuid = shareFromGuid
      )
    }
    // Some properties are missing: let the synthetic constructor fill in their defaults.
    val localConstructor: Constructor<Param> = constructorRef
        ?: Param::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, DEFAULT_CONSTRUCTOR_MARKER)
            .also { constructorRef = it }
    // Required keys are checked only here, after endObject, so a missing spaceGuid or guid fails
    // once the whole object has been consumed. mask passes the default flags and null fills the
    // marker slot.
    return localConstructor.newInstance(
        spaceGuid ?: throw missingProperty("spaceGuid", "spaceGuid", reader),
        guid ?: throw missingProperty("guid", "guid", reader),
        shareFromGuid,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: Param?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("spaceGuid")
    spaceGuidAdapter.toJson(writer, value_.spaceGuid)
    writer.name("guid")
    spaceGuidAdapter.toJson(writer, value_.guid)
    writer.name("shareFromGuid")
    shareFromGuidAdapter.toJson(writer, value_.shareFromGuid)
    writer.endObject()
  }

  override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("GetParentGuidAsyncReq.Param").append(')') }
}
