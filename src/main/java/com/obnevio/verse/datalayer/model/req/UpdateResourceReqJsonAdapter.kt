/*
 * Converts UpdateResourceReq to and from a JSON object with keys param, name and id, handing each
 * value to an adapter obtained from Moshi. Reading accepts keys in any order and skips unknown
 * ones. A bit mask records which defaulted fields were present. The mask then decides between the
 * plain constructor and a reflective call that lets Kotlin fill in the missing defaults. Writing
 * always emits all three keys in a fixed order.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker
import com.squareup.moshi.internal.Util as JsonErrorHelper

/**
 * GENERATED CODE - DO NOT MODIFY BY HAND
 */
class UpdateResourceReqJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UpdateResourceReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("param", "name", "id")

  private val paramAdapter: JsonAdapter<UpdateResourceReq.Req> =
      moshi.adapter(UpdateResourceReq.Req::class.java, emptySet(), "param")

  private val nameAdapter: JsonAdapter<DataLayerCommandType> =
      moshi.adapter(DataLayerCommandType::class.java, emptySet(), "name")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * The reflective constructor is looked up on first need and cached here. Concurrent first calls
   * may each do the lookup, which only repeats work.
   */
  @Volatile
  private var constructorRef: Constructor<UpdateResourceReq>? = null

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("UpdateResourceReq").append(')') }

  public override fun fromJson(reader: JsonReader): UpdateResourceReq {
    var param_: UpdateResourceReq.Req? = null
    var name: DataLayerCommandType? = null
    var id: String? = null
    // All bits start set. Bit 1 stands for name and bit 2 for id, the two parameters with
    // defaults, and each bit is cleared once its key is read.
    var _mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            param_ = paramAdapter.fromJson(reader)
            if (param_ == null) {
                // An explicit JSON null for any of the three keys throws at once. An absent param
                // is caught only after the object ends.
                throw JsonErrorHelper.unexpectedNull("param_", "param", reader)
            }
        }
        1 -> {
            name = nameAdapter.fromJson(reader)
            if (name == null) {
                throw JsonErrorHelper.unexpectedNull("name", "name", reader)
            }
            _mask0 = _mask0 and 0xfffffffd.toInt()
        }
        2 -> {
            id = idAdapter.fromJson(reader) ?:
                throw JsonErrorHelper.unexpectedNull("id", "id", reader)
            _mask0 = _mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When both defaulted keys are present, bits 1 and 2 are cleared, which gives 0xfffffff9 and
    // takes the direct constructor. For example, JSON with only param and name leaves 0xfffffffd.
    // Bit 2 is then still set, so the default path generates a random id.
    if (_mask0 == 0xfffffff9.toInt()) {
        return UpdateResourceReq(
            param = param_ ?: throw JsonErrorHelper.missingProperty("param_", "param", reader),
            name = name as DataLayerCommandType,
            id = id as String
        )
    }
    else {
        // The synthetic constructor takes the three fields, an Int mask and a marker. A null name
        // or id passed here is replaced by its default because its bit is still set.
        val localConstructor: Constructor<UpdateResourceReq> = this.constructorRef ?: UpdateResourceReq::class.java.getDeclaredConstructor(UpdateResourceReq.Req::class.java, DataLayerCommandType::class.java, String::class.java, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also { this.constructorRef = it }
        return localConstructor.newInstance(
            param_ ?: throw JsonErrorHelper.missingProperty("param_", "param", reader),
            name,
            id,
            _mask0,
            null
        )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: UpdateResourceReq?) {
    if (value_ == null) {
      // Top-level nulls are rejected here. Callers needing them must wrap the adapter with
      // nullSafe().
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
