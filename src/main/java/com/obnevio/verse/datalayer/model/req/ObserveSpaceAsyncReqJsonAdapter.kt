/*
 * Reads and writes ObserveSpaceAsyncReq as a JSON object with the keys param, name and id. Only
 * param is required. When name or id is absent, the class defaults apply: OBSERVE_SPACE and a new
 * random UUID. fromJson records which defaulted keys it read in a bit mask. If both were read, it
 * calls the constructor directly. Otherwise it reflectively calls the Kotlin synthetic defaults
 * constructor and passes the mask, so that constructor fills in the missing ones.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrorHelper
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

@OptIn(ExperimentalStdlibApi::class)
internal class ObserveSpaceAsyncReqJsonAdapter(moshi: Moshi) : JsonAdapter<ObserveSpaceAsyncReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("param", "name", "id")

  private val paramAdapter: JsonAdapter<ObserveSpaceAsyncReq.Param> =
      moshi.adapter(ObserveSpaceAsyncReq.Param::class.java, emptySet(), "param")

  private val nameAdapter: JsonAdapter<DataLayerCommandType> =
      moshi.adapter(DataLayerCommandType::class.java, emptySet(), "name")

  private val idAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * The reflected constructor is cached across calls. Threads that race may each look it up, but
   * each one stores an equivalent Constructor.
   */
  @Volatile
  private var constructorRef: Constructor<ObserveSpaceAsyncReq>? = null

  override fun fromJson(reader: JsonReader): ObserveSpaceAsyncReq {
    // Every bit starts set. Bit 1 stands for name and bit 2 for id, and a set bit tells the
    // defaults constructor to use that parameter's default. param has no default, so its bit 0
    // stays set.
    var mask0 = -1
    var param_: ObserveSpaceAsyncReq.Param? = null
    var name: DataLayerCommandType? = null
    var id: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> param_ = paramAdapter.fromJson(reader) ?: throw unexpectedNull("param_", "param",
            reader)
        1 -> {
          name = nameAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
          // Clearing bit 1 turns -1 into 0xfffffffd, which marks name as supplied.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          id = idAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
          // Clearing bit 2 marks id as supplied, for example taking 0xfffffffd to 0xfffffff9.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff9 means both bits 1 and 2 are cleared. If only name was read, the mask is
    // 0xfffffffb and the reflective path gives id a new UUID.
    if (mask0 == 0xfffffff9.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ObserveSpaceAsyncReq(
          param = param_ ?: throw missingProperty("param_", "param", reader),
          name = name as DataLayerCommandType,
          id = id as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ObserveSpaceAsyncReq> = this.constructorRef ?:
      ObserveSpaceAsyncReq::class.java.getDeclaredConstructor(ObserveSpaceAsyncReq.Param::class.java, DataLayerCommandType::class.java,
          String::class.java, Int::class.javaPrimitiveType, JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // A missing param fails before the constructor runs. name and id may be passed as null, and
      // their set mask bits make the constructor replace them with defaults; the trailing null
      // fills the marker slot.
      return localConstructor.newInstance(
          param_ ?: throw missingProperty("param_", "param", reader),
          name,
          id,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ObserveSpaceAsyncReq?) {
    // A null request is rejected; nullable values need the adapter wrapped with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("param")
    // All three keys are always written, including defaulted ones, so a read after a write keeps
    // the same id and name.
    paramAdapter.toJson(writer, value.param)
    writer.name("name")
    nameAdapter.toJson(writer, value.name)
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ObserveSpaceAsyncReq)"
}
