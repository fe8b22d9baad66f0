/*
 * Converts SetNoteMetaAsyncReq to and from a JSON object with the keys param, name and id, using
 * one Moshi adapter per property. While reading, it records in a bit mask which of the defaulted
 * properties appeared. That mask picks the constructor, so a missing name or id takes the class
 * default (SET_NOTE_META or a fresh random UUID). Param is required. Writing emits all three keys
 * in a fixed order.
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

internal class SetNoteMetaAsyncReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SetNoteMetaAsyncReq>() {
    /**
     * Positions here drive the when branches in fromJson: param is 0, name 1, id 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("param", "name", "id")

    private val paramAdapter: JsonAdapter<SetNoteMetaAsyncReq.Param> =
        moshi.adapter(SetNoteMetaAsyncReq.Param::class.java, emptySet(), "param")

    private val nameAdapter: JsonAdapter<DataLayerCommandType> =
        moshi.adapter(DataLayerCommandType::class.java, emptySet(), "name")

    private val idAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    @Volatile
    private var constructorRef: Constructor<SetNoteMetaAsyncReq>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SetNoteMetaAsyncReq)"

    override fun fromJson(p0: JsonReader): SetNoteMetaAsyncReq? {
        p0.beginObject()
        // Starts with every bit set; reading name clears bit 1 and reading id clears bit 2, and a
        // bit left set tells the default-argument constructor to use that parameter's default.
        // Param has no default, so bit 0 is never cleared.
        var mask = -1
        var paramValue: SetNoteMetaAsyncReq.Param? = null
        var nameValue: DataLayerCommandType? = null
        var idValue: String? = null

        while (p0.hasNext()) {
            when (p0.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values instead of failing.
                    p0.skipName()
                    p0.skipValue()
                }
                0 -> {
                    // An explicit JSON null for any of the three properties throws instead of
                    // being stored.
                    paramValue =
                        paramAdapter.fromJson(p0)
                            ?: throw JsonErrorHelper.unexpectedNull(
                                "param_",
                                "param",
                                p0
                            )
                }
                1 -> {
                    nameValue =
                        nameAdapter.fromJson(p0)
                            ?: throw JsonErrorHelper.unexpectedNull(
                                "name",
                                "name",
                                p0
                            )

                    mask = mask and 0x00000002.inv()
                }
                2 -> {
                    idValue =
                        idAdapter.fromJson(p0)
                            ?: throw JsonErrorHelper.unexpectedNull(
                                "id",
                                "id",
                                p0
                            )

                    mask = mask and 0x00000004.inv()
                }
            }
        }
        p0.endObject()
        // All properties with defaults were read, so the primary constructor can be used directly.
        return if (mask == 0xfffffff9.toInt()) {
            SetNoteMetaAsyncReq(
                param = paramValue ?: throw JsonErrorHelper.missingProperty("param_", "param", p0),
                name = nameValue!!,
                id = idValue!!
            )
        } else {
            // Example: JSON with param and name but no id leaves the mask at 0xfffffffd, so this
            // branch runs, and the still-set bit 2 makes Kotlin's default-argument constructor
            // generate a new UUID.
            val localConstructor = constructorRef
                ?: SetNoteMetaAsyncReq::class.java.getDeclaredConstructor(
                SetNoteMetaAsyncReq.Param::class.java,
                DataLayerCommandType::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                DefaultConstructorMarker::class.java
            )
                    .also { constructorRef = it }
            localConstructor.newInstance(
                paramValue ?: throw JsonErrorHelper.missingProperty("param_", "param", p0),
                nameValue,
                idValue,
                mask,
                null
            )
        }
    }

    override fun toJson(p0: JsonWriter, p1: SetNoteMetaAsyncReq?) {
        if (p1 == null) {
            // Null input is rejected; callers that may pass null must wrap the adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        p0.beginObject()
        p0.name("param")
        paramAdapter.toJson(p0, p1.param)
        p0.name("name")
        nameAdapter.toJson(p0, p1.name)
        p0.name("id")
        idAdapter.toJson(p0, p1.id)
        p0.endObject()
    }
}
