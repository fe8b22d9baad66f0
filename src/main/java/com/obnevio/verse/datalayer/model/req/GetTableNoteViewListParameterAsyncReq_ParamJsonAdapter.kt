/*
 * Moshi JSON adapter for the Param of the table note view list request. spaceGuid and guid share
 * one non-null string adapter and are required, so a missing key or a JSON null throws.
 * shareFromGuid goes through a nullable adapter, so null is accepted. A bitmask tracks whether its
 * key appeared and chooses between the primary constructor and a cached defaults constructor found
 * by reflection.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import kotlin.jvm.internal.DefaultConstructorMarker
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrorHelper

class GetTableNoteViewListParameterAsyncReq_ParamJsonAdapter(moshi: Moshi) : JsonAdapter<GetTableNoteViewListParameterAsyncReq.Param>() {
    private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid", "guid",
        "shareFromGuid")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "spaceGuid")

    /**
     * Same String type as stringAdapter but typed nullable, so a JSON null becomes a Kotlin null
     * instead of an error.
     */
    private val shareFromGuidAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "shareFromGuid")

    @Volatile
    private var constructorRef: Constructor<GetTableNoteViewListParameterAsyncReq.Param>? = null

    override fun fromJson(reader: JsonReader): GetTableNoteViewListParameterAsyncReq.Param {
      var spaceGuid: String? = null
      var guid: String? = null
      var shareFromGuid: String? = null
      // Only bit 2, for shareFromGuid, is ever cleared; spaceGuid and guid have no defaults and
      // are checked for null instead.
      var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          0 -> spaceGuid = stringAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("spaceGuid",
              "spaceGuid", reader)
          1 -> {
            guid = stringAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("guid", "guid", reader)
          }
          2 -> {
            shareFromGuid = shareFromGuidAdapter.fromJson(reader)
            // Cleared whenever the key is present, even if its value was null.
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
      // 0xfffffffb means shareFromGuid's key was read, so its value, possibly null, is passed
      // straight to the primary constructor.
      return if (mask0 == 0xfffffffb.toInt()) {
        GetTableNoteViewListParameterAsyncReq.Param(
            spaceGuid = spaceGuid ?: throw JsonErrorHelper.missingProperty("spaceGuid", "spaceGuid", reader),
            guid = guid ?: throw JsonErrorHelper.missingProperty("guid", "guid", reader),
            shareFromGuid = shareFromGuid
        )
      } else {
        @Suppress("UNCHECKED_CAST") val localConstructor = this.constructorRef ?:
            GetTableNoteViewListParameterAsyncReq.Param::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java,
            Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also {
          this.constructorRef = it
        }

        // Example: {"spaceGuid":"a","guid":"b"} leaves mask0 at -1, so bit 2 is set and the
        // constructor applies shareFromGuid's default of null; the trailing null fills the
        // DefaultConstructorMarker slot.
        localConstructor.newInstance(
            spaceGuid ?: throw JsonErrorHelper.missingProperty("spaceGuid", "spaceGuid", reader),
            guid ?: throw JsonErrorHelper.missingProperty("guid", "guid", reader),
            shareFromGuid,
            mask0,
            null
        )
      }
    }

    override fun toJson(writer: JsonWriter, value_: GetTableNoteViewListParameterAsyncReq.Param?) {
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }

      writer.beginObject()
      writer.name("spaceGuid")
      stringAdapter.toJson(writer, value_.spaceGuid)
      writer.name("guid")
      stringAdapter.toJson(writer, value_.guid)
      writer.name("shareFromGuid")
      shareFromGuidAdapter.toJson(writer, value_.shareFromGuid)
      writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetTableNoteViewListParameterAsyncReq.Param)"
}
