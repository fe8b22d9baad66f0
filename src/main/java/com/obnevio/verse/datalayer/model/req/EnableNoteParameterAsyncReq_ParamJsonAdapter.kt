/*
 * Converts EnableNoteParameterAsyncReq.Param to and from a JSON object with the keys spaceGuid,
 * guid, shareFromGuid and syncStructureInnerNote. Reading collects the known keys into locals and
 * skips unknown ones. It then builds the object through the primary constructor, or, when
 * shareFromGuid never appeared, through Kotlin's synthetic defaults constructor, whose reflective
 * handle is cached after the first lookup. Writing emits all four keys in a fixed order.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper
import java.lang.reflect.Constructor

public class EnableNoteParameterAsyncReq_ParamJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EnableNoteParameterAsyncReq.Param>() {
  /**
   * selectName returns the index of a key in this list, so the numbered when branches below depend
   * on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid", "guid",
      "shareFromGuid", "syncStructureInnerNote")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "spaceGuid")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "shareFromGuid")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "syncStructureInnerNote")

  /**
   * Volatile so a handle stored by one thread is seen by the others; two threads that race here
   * may each look it up once.
   */
  @Volatile
  private var constructorRef: Constructor<EnableNoteParameterAsyncReq.Param>? = null

  public override fun toString(): String = "GeneratedJsonAdapter(EnableNoteParameterAsyncReq.Param)"

  public override fun fromJson(reader: JsonReader): EnableNoteParameterAsyncReq.Param {
    var spaceGuid: String? = null
    var guid: String? = null
    var shareFromGuid: String? = null
    var syncStructureInnerNote: Boolean? = null
    // Each set bit marks a constructor argument that should take its default. Starting at -1 sets
    // every bit, and only bit 2 (value 4, the third argument, shareFromGuid) is ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
            // An explicit JSON null fails at once with unexpectedNull, while an absent key is
            // reported later by missingProperty. A repeated key overwrites the earlier value.
            spaceGuid = stringAdapter.fromJson(reader)
                ?: throw JsonErrorHelper.unexpectedNull("spaceGuid", "spaceGuid", reader)
        }
        1 -> {
            guid = stringAdapter.fromJson(reader)
                ?: throw JsonErrorHelper.unexpectedNull("guid", "guid", reader)
        }
        2 -> {
            shareFromGuid = nullableStringAdapter.fromJson(reader)
            // The bit is cleared even for an explicit JSON null, so a null in the input is passed
            // through rather than replaced by the default.
            mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
            syncStructureInnerNote = booleanAdapter.fromJson(reader)
                ?: throw JsonErrorHelper.unexpectedNull("syncStructureInnerNote",
                "syncStructureInnerNote", reader)
        }
      }
    }
    reader.endObject()
    // Example: input without shareFromGuid leaves mask0 at -1, so the else branch passes -1 and
    // the constructor applies the default for bit 2. With the key present, mask0 is 0xfffffffb and
    // the primary constructor is used.
    return if (mask0 == 0xfffffffb.toInt()) {
      // All optional constructor arguments are present. Invoke primary constructor.
      EnableNoteParameterAsyncReq.Param(
          spaceGuid ?: throw JsonErrorHelper.missingProperty("spaceGuid", "spaceGuid", reader),
          guid ?: throw JsonErrorHelper.missingProperty("guid", "guid", reader),
          shareFromGuid,
          syncStructureInnerNote ?: throw JsonErrorHelper.missingProperty("syncStructureInnerNote",
              "syncStructureInnerNote", reader)
      )
    } else {
      // Optional constructor arguments may be missing. Invoke the synthetic constructor.
      val localConstructor: Constructor<EnableNoteParameterAsyncReq.Param> =
          this.constructorRef
              ?: EnableNoteParameterAsyncReq.Param::class.java.getDeclaredConstructor(String::class.java,
                  String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                  Int::class.javaPrimitiveType,
                  JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          spaceGuid ?: throw JsonErrorHelper.missingProperty("spaceGuid", "spaceGuid", reader),
          guid ?: throw JsonErrorHelper.missingProperty("guid", "guid", reader),
          shareFromGuid,
          syncStructureInnerNote ?: throw JsonErrorHelper.missingProperty("syncStructureInnerNote",
              "syncStructureInnerNote", reader),
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: EnableNoteParameterAsyncReq.Param?):
      Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("spaceGuid")
    stringAdapter.toJson(writer, value_.spaceGuid)
    writer.name("guid")
    stringAdapter.toJson(writer, value_.guid)
    writer.name("shareFromGuid")
    nullableStringAdapter.toJson(writer, value_.shareFromGuid)
    writer.name("syncStructureInnerNote")
    booleanAdapter.toJson(writer, value_.syncStructureInnerNote)
    writer.endObject()
  }
}
