/*
 * Converts GetNotesMetaExistedAsyncReq.Param to and from a JSON object with the keys spaceGuid,
 * noteGuids and shareFromGuid. fromJson requires spaceGuid and noteGuids to be present and
 * non-null and treats shareFromGuid as optional. It tracks the presence of shareFromGuid in bit 2
 * of mask0, which decides between the direct constructor and the default constructor found by
 * reflection. toJson writes the three keys in declaration order.
 */
package com.obnevio.verse.datalayer.model.req

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class GetNotesMetaExistedAsyncReq_ParamJsonAdapter(
  moshi: Moshi
): JsonAdapter<GetNotesMetaExistedAsyncReq.Param>() {
  private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid", "noteGuids",
      "shareFromGuid")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "spaceGuid")

  /**
   * The adapter is requested for the parameterized type List<String>, so each element is read and
   * written as a string; an empty JSON array gives an empty list.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(
      List::class.java, String::class.java), emptySet(), "noteGuids")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "shareFromGuid")

  /**
   * Holds the constructor found by reflection after its first lookup, shared by all later fromJson
   * calls on this adapter instance.
   */
  @Volatile
  private var constructorRef: Constructor<GetNotesMetaExistedAsyncReq.Param>? = null

  override fun fromJson(reader: JsonReader): GetNotesMetaExistedAsyncReq.Param {
    var spaceGuid: String? = null
    var noteGuids: List<String>? = null
    var shareFromGuid: String? = null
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
          noteGuids = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("noteGuids",
              "noteGuids", reader)
        }
        2 -> {
          shareFromGuid = nullableStringAdapter.fromJson(reader)
          // An explicit JSON null still clears bit 2. Since the declared default is also null,
          // both a present null and an absent key give shareFromGuid == null.
          mask0 = mask0 and (1 shl 2).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -5 is -1 with only bit 2 cleared, meaning shareFromGuid was present, possibly as null.
    if (mask0 == -5) {
      return GetNotesMetaExistedAsyncReq.Param(
          spaceGuid = spaceGuid ?: throw Util.missingProperty("spaceGuid", "spaceGuid", reader),
          noteGuids = noteGuids ?: throw Util.missingProperty("noteGuids", "noteGuids", reader),
          shareFromGuid = shareFromGuid
      )
    } else {
      // Missing properties are filled in by the synthetic default constructor.
      val localConstructor: Constructor<GetNotesMetaExistedAsyncReq.Param> = this.constructorRef
          ?: GetNotesMetaExistedAsyncReq.Param::class.java.getDeclaredConstructor(String::class.java,
          List::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // The List parameter is looked up by its raw class because generic type arguments are erased
      // at runtime. The trailing null fills the DefaultConstructorMarker slot, and mask0 (here -1)
      // marks shareFromGuid to take its default.
      return localConstructor.newInstance(
          spaceGuid ?: throw Util.missingProperty("spaceGuid", "spaceGuid", reader),
          noteGuids ?: throw Util.missingProperty("noteGuids", "noteGuids", reader),
          shareFromGuid,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: GetNotesMetaExistedAsyncReq.Param?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("spaceGuid")
    stringAdapter.toJson(writer, value_.spaceGuid)
    writer.name("noteGuids")
    listOfStringAdapter.toJson(writer, value_.noteGuids)
    writer.name("shareFromGuid")
    nullableStringAdapter.toJson(writer, value_.shareFromGuid)
    writer.endObject()
  }

  override fun toString(): String = buildString(62) {
      append("GeneratedJsonAdapter(").append("GetNotesMetaExistedAsyncReq.Param").append(')') }
}
