/*
 * Converts the nested Req payload to and from a JSON object with keys spaceGuid, noteGuid and
 * resource. The resource value is handed to whatever adapter Moshi supplies for that type.
 * spaceGuid and resource are required and may not be null. noteGuid accepts null and has a
 * constructor default. A mask with a single live bit records whether noteGuid was present, and it
 * picks between the direct constructor and a cached reflective one that applies the default.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker
import com.squareup.moshi.internal.Util as JsonErrorHelper

/**
 * GENERATED CODE - DO NOT MODIFY BY HAND
 */
class UpdateResourceReq_ReqJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UpdateResourceReq.Req>() {
  private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid", "noteGuid", "resource")

  private val spaceGuidAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "spaceGuid")

  private val noteGuidAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "noteGuid")

  private val resourceAdapter: JsonAdapter<UpdateResourceReq.Resource> =
      moshi.adapter(UpdateResourceReq.Resource::class.java, emptySet(), "resource")

  @Volatile
  private var constructorRef: Constructor<UpdateResourceReq.Req>? = null

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("UpdateResourceReq.Req").append(')') }

  public override fun fromJson(reader: JsonReader): UpdateResourceReq.Req {
    var spaceGuid: String? = null
    var noteGuid: String? = null
    var resource: UpdateResourceReq.Resource? = null
    // Only bit 1, for noteGuid, is ever cleared. Every other bit stays set.
    var _mask0 = -1
    reader.beginObject()
    // A repeated key overwrites its earlier value, so the last occurrence wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            spaceGuid = spaceGuidAdapter.fromJson(reader)
            if (spaceGuid == null) {
                throw JsonErrorHelper.unexpectedNull("spaceGuid", "spaceGuid", reader)
            }
        }
        1 -> {
            // Unlike the other keys, an explicit null is accepted here. It still counts as present
            // and clears bit 1.
            noteGuid = noteGuidAdapter.fromJson(reader)
            _mask0 = _mask0 and 0xfffffffd.toInt()
        }
        2 -> {
            resource = resourceAdapter.fromJson(reader)
            if (resource == null) {
                throw JsonErrorHelper.unexpectedNull("resource", "resource", reader)
            }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The value 0xfffffffd means noteGuid was in the JSON, even as null. Otherwise the mask stays
    // -1, and the reflective path lets the constructor default supply noteGuid.
    if (_mask0 == 0xfffffffd.toInt()) {
        return UpdateResourceReq.Req(
            spaceGuid = spaceGuid ?: throw JsonErrorHelper.missingProperty("spaceGuid", "spaceGuid", reader),
            noteGuid = noteGuid,
            resource = resource ?: throw JsonErrorHelper.missingProperty("resource", "resource", reader)
        )
    }
    else {
        // Parameter types must match the synthetic constructor exactly: the three fields, an Int
        // mask and the marker. Otherwise getDeclaredConstructor throws NoSuchMethodException.
        val localConstructor: Constructor<UpdateResourceReq.Req> = this.constructorRef ?: UpdateResourceReq.Req::class.java.getDeclaredConstructor(String::class.java, String::class.java, UpdateResourceReq.Resource::class.java, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also { this.constructorRef = it }
        return localConstructor.newInstance(
            spaceGuid ?: throw JsonErrorHelper.missingProperty("spaceGuid", "spaceGuid", reader),
            noteGuid,
            resource ?: throw JsonErrorHelper.missingProperty("resource", "resource", reader),
            _mask0,
            null
        )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: UpdateResourceReq.Req?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("spaceGuid")
    spaceGuidAdapter.toJson(writer, value_.spaceGuid)
    writer.name("noteGuid")
    // A null noteGuid goes through the writer's null handling. Whether the key appears in the
    // output then depends on the writer's serializeNulls setting.
    noteGuidAdapter.toJson(writer, value_.noteGuid)
    writer.name("resource")
    resourceAdapter.toJson(writer, value_.resource)
    writer.endObject()
  }
}
