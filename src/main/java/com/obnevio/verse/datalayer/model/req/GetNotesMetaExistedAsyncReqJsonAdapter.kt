/*
 * Converts GetNotesMetaExistedAsyncReq to and from a JSON object with the keys param, name and id.
 * The nested param object goes through the adapter Moshi supplies for Param, and name goes through
 * Moshi's adapter for the DataLayerCommandType enum. fromJson records in mask0 which of name and
 * id appeared. If both did, it calls the constructor directly. Otherwise it calls a default
 * constructor found by reflection and cached in constructorRef, which fills the missing ones from
 * their declared defaults.
 */
package com.obnevio.verse.datalayer.model.req

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class GetNotesMetaExistedAsyncReqJsonAdapter(
  moshi: Moshi
): JsonAdapter<GetNotesMetaExistedAsyncReq>() {
  /**
   * Index order: 0 param, 1 name, 2 id, matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("param", "name", "id")

  private val paramAdapter: JsonAdapter<GetNotesMetaExistedAsyncReq.Param> =
      moshi.adapter(GetNotesMetaExistedAsyncReq.Param::class.java, emptySet(), "param")

  private val nameAdapter: JsonAdapter<DataLayerCommandType> = moshi.adapter(DataLayerCommandType::class.java,
      emptySet(), "name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  @Volatile
  private var constructorRef: Constructor<GetNotesMetaExistedAsyncReq>? = null

  override fun fromJson(reader: JsonReader): GetNotesMetaExistedAsyncReq {
    var param_: GetNotesMetaExistedAsyncReq.Param? = null
    var name_: DataLayerCommandType? = null
    var id: String? = null
    // A cleared bit marks a property with a default value that was present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while(reader.hasNext()) {
      when(reader.selectName(this.options)) {
        0 -> {
          // Param has no default, so it gets no mask bit; if it is absent, missingProperty reports
          // it after the object ends.
          param_ = paramAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("param_", "param", reader)
        }
        1 -> {
          name_ = nameAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("name", "name", reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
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
    // -7 is -1 with bits 1 and 2 cleared, so both name and id were present and non-null. The casts
    // below then cannot fail, because those bits are cleared only after a non-null assignment.
    if (mask0 == -7) {
      return GetNotesMetaExistedAsyncReq(
          param = param_ ?: throw Util.missingProperty("param_", "param", reader),
          name = name_ as DataLayerCommandType,
          id = id as String
      )
    } else {
      // Missing properties are filled in by the synthetic default constructor.
      val localConstructor: Constructor<GetNotesMetaExistedAsyncReq> = this.constructorRef
          ?: GetNotesMetaExistedAsyncReq::class.java.getDeclaredConstructor(
          GetNotesMetaExistedAsyncReq.Param::class.java, DataLayerCommandType::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // A bit that is still set tells the constructor to ignore the null passed in that position
      // and use the default: name becomes GET_NOTES_META_EXISTED and id a new random UUID.
      // Example: JSON with only param leaves mask0 at -1, so both defaults apply.
      return localConstructor.newInstance(
          param_ ?: throw Util.missingProperty("param_", "param", reader),
          name_,
          id,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: GetNotesMetaExistedAsyncReq?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("param")
    paramAdapter.toJson(writer, value_.param)
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.endObject()
  }

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("GetNotesMetaExistedAsyncReq").append(')') }
}
