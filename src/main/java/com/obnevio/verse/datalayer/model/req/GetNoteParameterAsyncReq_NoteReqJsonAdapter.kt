/*
 * Converts GetNoteParameterAsyncReq.NoteReq to and from a JSON object with the keys spaceGuid,
 * guid, shareFromGuid and needChildren. fromJson accepts the keys in any order and skips unknown
 * ones. It requires spaceGuid and guid to be present and non-null, and records in mask0 which of
 * the last two keys appeared. If both appeared, it calls the constructor directly. Otherwise it
 * calls a default constructor found by reflection and cached in constructorRef, which fills the
 * missing ones from their defaults. toJson always writes all four keys in a fixed order.
 */
package com.obnevio.verse.datalayer.model.req

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class GetNoteParameterAsyncReq_NoteReqJsonAdapter(
  moshi: Moshi
): JsonAdapter<GetNoteParameterAsyncReq.NoteReq>() {
  /**
   * The position of each name sets the index selectName returns in fromJson: 0 spaceGuid, 1 guid,
   * 2 shareFromGuid, 3 needChildren. The when branches depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid", "guid",
      "shareFromGuid", "needChildren")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "spaceGuid")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "shareFromGuid")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "needChildren")

  @Volatile
  private var constructorRef: Constructor<GetNoteParameterAsyncReq.NoteReq>? = null

  override fun fromJson(reader: JsonReader): GetNoteParameterAsyncReq.NoteReq {
    var spaceGuid: String? = null
    var guid: String? = null
    var shareFromGuid: String? = null
    // False is only a placeholder; if the key is absent, bit 3 of mask0 stays set and the default
    // constructor path ignores this value.
    var needChildren: Boolean = false
    // A cleared bit marks a property with a default value that was present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while(reader.hasNext()) {
      when(reader.selectName(this.options)) {
        0 -> {
          spaceGuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("spaceGuid",
              "spaceGuid", reader)
        }
        1 -> {
          guid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("guid", "guid", reader)
        }
        2 -> {
          shareFromGuid = nullableStringAdapter.fromJson(reader)
          // Bit 2 is cleared even when the JSON value is an explicit null, so a present null
          // overrides whatever default the constructor would apply.
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          needChildren = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("needChildren", "needChildren", reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -13 is -1 with bits 2 and 3 cleared (~4 and ~8), meaning both shareFromGuid and needChildren
    // were present; any other value means at least one is missing. Example:
    // {"spaceGuid":"a","guid":"b"} leaves mask0 at -1 and takes the else branch.
    if (mask0 == -13) {
      return GetNoteParameterAsyncReq.NoteReq(
          spaceGuid = spaceGuid ?: throw Util.missingProperty("spaceGuid", "spaceGuid", reader),
          guid = guid ?: throw Util.missingProperty("guid", "guid", reader),
          shareFromGuid = shareFromGuid,
          needChildren = needChildren
      )
    } else {
      // Missing properties are filled in by the synthetic default constructor.
      val localConstructor: Constructor<GetNoteParameterAsyncReq.NoteReq> = this.constructorRef
          ?: GetNoteParameterAsyncReq.NoteReq::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          spaceGuid ?: throw Util.missingProperty("spaceGuid", "spaceGuid", reader),
          guid ?: throw Util.missingProperty("guid", "guid", reader),
          shareFromGuid,
          needChildren,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: GetNoteParameterAsyncReq.NoteReq?) {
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
    writer.name("needChildren")
    booleanAdapter.toJson(writer, value_.needChildren)
    writer.endObject()
  }

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("GetNoteParameterAsyncReq.NoteReq").append(')') }
}
