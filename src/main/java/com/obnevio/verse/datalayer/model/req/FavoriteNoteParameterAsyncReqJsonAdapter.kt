/*
 * Converts FavoriteNoteParameterAsyncReq to and from a JSON object with the keys param, name and
 * id, nesting the Param object through whatever adapter Moshi supplies for it. While reading, it
 * tracks which of the two defaulted constructor arguments, name and id, were present. It picks the
 * primary constructor when both were present, and a cached synthetic defaults constructor
 * otherwise. Writing always emits all three keys.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import com.squareup.moshi.internal.Util as JsonErrorHelper
import java.lang.reflect.Constructor

public class FavoriteNoteParameterAsyncReqJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FavoriteNoteParameterAsyncReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("param", "name", "id")

  private val paramAdapter: JsonAdapter<FavoriteNoteParameterAsyncReq.Param> =
      moshi.adapter(FavoriteNoteParameterAsyncReq.Param::class.java, emptySet(), "param")

  private val nameAdapter: JsonAdapter<DataLayerCommandType> =
      moshi.adapter(DataLayerCommandType::class.java, emptySet(), "name")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  @Volatile
  private var constructorRef: Constructor<FavoriteNoteParameterAsyncReq>? = null

  public override fun toString(): String = "GeneratedJsonAdapter(FavoriteNoteParameterAsyncReq)"

  public override fun fromJson(reader: JsonReader): FavoriteNoteParameterAsyncReq {
    var param_: FavoriteNoteParameterAsyncReq.Param? = null
    var name: DataLayerCommandType? = null
    var id: String? = null
    // Bit 1 (value 2) stands for name and bit 2 (value 4) for id; a set bit tells the synthetic
    // constructor to use that argument's default. param has no default, so bit 0 is never cleared.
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
            param_ = paramAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("param_",
                "param", reader)
        }
        1 -> {
            name = nameAdapter.fromJson(reader)
                ?: throw JsonErrorHelper.unexpectedNull("name", "name", reader)
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
            id = idAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("id", "id", reader)
            mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffff9 is -1 with bits 1 and 2 cleared, which means both defaulted keys were seen, so
    // the casts below cannot fail. Example: JSON with only param and name gives 0xfffffffd, so the
    // else branch runs and id gets a new random UUID.
    return if (mask0 == 0xfffffff9.toInt()) {
      // All optional constructor arguments are present. Invoke primary constructor.
      FavoriteNoteParameterAsyncReq(
          param_ ?: throw JsonErrorHelper.missingProperty("param_", "param", reader),
          name as DataLayerCommandType,
          id as String
      )
    } else {
      // Optional constructor arguments may be missing. Invoke the synthetic constructor.
      val localConstructor: Constructor<FavoriteNoteParameterAsyncReq> =
          this.constructorRef
              ?: FavoriteNoteParameterAsyncReq::class.java.getDeclaredConstructor(FavoriteNoteParameterAsyncReq.Param::class.java,
                  DataLayerCommandType::class.java, String::class.java, Int::class.javaPrimitiveType,
                  JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // name and id may still be null here. The constructor ignores those slots when their mask
      // bit is set, and the trailing null fills the marker parameter.
      localConstructor.newInstance(
          param_ ?: throw JsonErrorHelper.missingProperty("param_", "param", reader),
          name,
          id,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: FavoriteNoteParameterAsyncReq?):
      Unit {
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
}
