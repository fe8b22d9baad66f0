/*
 * Moshi JSON adapter for GetTableNoteViewListParameterAsyncReq that reads and writes the param,
 * name and id keys. fromJson collects the values, treating param as required and a JSON null for
 * any key as an error, while a bitmask records which defaulted fields appeared. When name and id
 * both appeared, the primary constructor is called directly. Otherwise a defaults constructor,
 * found by reflection and cached in constructorRef, fills the missing ones with their declared
 * defaults.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import kotlin.jvm.internal.DefaultConstructorMarker
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrorHelper

class GetTableNoteViewListParameterAsyncReqJsonAdapter(moshi: Moshi) : JsonAdapter<GetTableNoteViewListParameterAsyncReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of("param", "name", "id")

    private val paramAdapter: JsonAdapter<GetTableNoteViewListParameterAsyncReq.Param> = moshi.adapter(GetTableNoteViewListParameterAsyncReq.Param::class.java, emptySet(), "param")

    private val nameAdapter: JsonAdapter<DataLayerCommandType> = moshi.adapter(DataLayerCommandType::class.java, emptySet(), "name")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    @Volatile
    private var constructorRef: Constructor<GetTableNoteViewListParameterAsyncReq>? = null

    override fun fromJson(reader: JsonReader): GetTableNoteViewListParameterAsyncReq {
      var param: GetTableNoteViewListParameterAsyncReq.Param? = null
      var name: DataLayerCommandType? = null
      var id: String? = null
      // All bits start set: bit 1 stands for name and bit 2 for id, and each is cleared once its
      // key is read.
      var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          0 -> {
            param = paramAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("param_", "param", reader)
          }
          1 -> {
            name = nameAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("name", "name", reader)
            mask0 = mask0 and 0xfffffffd.toInt()
          }
          2 -> {
            id = idAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("id", "id", reader)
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
      // 0xfffffff9 is -1 with bits 1 and 2 cleared, meaning both name and id were read, so the
      // casts below receive non-null values.
      return if (mask0 == 0xfffffff9.toInt()) {
        GetTableNoteViewListParameterAsyncReq(
            param = param ?: throw JsonErrorHelper.missingProperty("param_", "param", reader),
            name = name as DataLayerCommandType,
            id = id as String
        )
      } else {
        // Looks up Kotlin's synthetic constructor, which takes an int mask and a
        // DefaultConstructorMarker after the three parameters, and stores it in the volatile field
        // so later calls skip the reflection.
        @Suppress("UNCHECKED_CAST") val localConstructor = this.constructorRef ?:
            GetTableNoteViewListParameterAsyncReq::class.java.getDeclaredConstructor(GetTableNoteViewListParameterAsyncReq.Param::class.java,
            DataLayerCommandType::class.java, String::class.java, Int::class.javaPrimitiveType,
            DefaultConstructorMarker::class.java).also {
          this.constructorRef = it
        }

        // Example: JSON with param and name but no id leaves mask0 at 0xfffffffd, so bit 2 is
        // still set and the constructor replaces the null id with a new random UUID.
        localConstructor.newInstance(
            param ?: throw JsonErrorHelper.missingProperty("param_", "param", reader),
            name,
            id,
            mask0,
            null
        )
      }
    }

    /**
     * Always writes all three keys, defaults included, in the order param, name, id.
     */
    override fun toJson(writer: JsonWriter, value_: GetTableNoteViewListParameterAsyncReq?) {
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

    override fun toString(): String = "GeneratedJsonAdapter(GetTableNoteViewListParameterAsyncReq)"
}
