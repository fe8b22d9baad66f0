/*
 * Converts an AddHardLinkInNoteAsyncReq.Param to and from a JSON object with the keys spaceGuid,
 * parentNoteGuid, addedNoteInfo and shareFromGuid. The two guids are required strings that share
 * one adapter. addedNoteInfo is a required nested object handed to Moshi's adapter for
 * AddedNoteInfo, and shareFromGuid is an optional string with a default. fromJson tracks only
 * whether shareFromGuid appeared: it calls the primary constructor when it did, and a cached
 * reflective defaults constructor when it did not. toJson writes all four keys.
 */
package com.obnevio.verse.datalayer.model.req

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrorHelper
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
class AddHardLinkInNoteAsyncReq_ParamJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AddHardLinkInNoteAsyncReq.Param>() {
    /**
     * selectName returns indexes 0 to 3 in this order, which the when branches rely on.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("spaceGuid", "parentNoteGuid",
            "addedNoteInfo", "shareFromGuid")

    private val spaceGuidAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "spaceGuid")

    /**
     * Reading and writing the nested object is delegated entirely to this adapter, so its own
     * rules for required and optional fields apply inside addedNoteInfo.
     */
    private val addedNoteInfoAdapter: JsonAdapter<AddHardLinkInNoteAsyncReq.AddedNoteInfo> =
        moshi.adapter(
            AddHardLinkInNoteAsyncReq.AddedNoteInfo::class.java,
            emptySet(),
            "addedNoteInfo"
        )

    /**
     * Used only for shareFromGuid, whose value is kept even when it is read as null.
     */
    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "shareFromGuid")

    /**
     * Cached after the first reflective read; concurrent first reads may each repeat the lookup.
     */
    @Volatile
    private var constructorRef:
            Constructor<AddHardLinkInNoteAsyncReq.Param>? = null

    override fun fromJson(reader: JsonReader): AddHardLinkInNoteAsyncReq.Param {
        // Only bit 3, for shareFromGuid, is ever cleared. Bits 0 to 2 stay set, but their
        // arguments are always supplied because those properties are required.
        var mask = -1

        var spaceGuid: String? = null
        var parentNoteGuid: String? = null
        var addedNoteInfo: AddHardLinkInNoteAsyncReq.AddedNoteInfo? = null
        var shareFromGuid: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    spaceGuid = spaceGuidAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull(
                            "spaceGuid",
                            "spaceGuid",
                            reader
                        )
                }

                1 -> {
                    // parentNoteGuid reuses the spaceGuid adapter, and both keys reject an
                    // explicit null immediately.
                    parentNoteGuid = spaceGuidAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull(
                            "parentNoteGuid",
                            "parentNoteGuid",
                            reader
                        )
                }

                2 -> {
                    // A null nested object fails here, while an absent one fails later with
                    // missingProperty.
                    addedNoteInfo = addedNoteInfoAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull(
                            "addedNoteInfo",
                            "addedNoteInfo",
                            reader
                        )
                }

                3 -> {
                    // An explicit null clears the bit, so the constructed value is null rather
                    // than the default.
                    shareFromGuid = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00000008.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff7 is -1 with only bit 3 cleared, which is true exactly when the shareFromGuid
        // key appeared. Example: an object with only the three required keys keeps mask at -1, so
        // the reflective branch runs and shareFromGuid gets its default.
        if (mask == 0xfffffff7.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return AddHardLinkInNoteAsyncReq.Param(
                spaceGuid = spaceGuid
                    ?: throw JsonErrorHelper.missingProperty(
                        "spaceGuid",
                        "spaceGuid",
                        reader
                    ),
                parentNoteGuid = parentNoteGuid
                    ?: throw JsonErrorHelper.missingProperty(
                        "parentNoteGuid",
                        "parentNoteGuid",
                        reader
                    ),
                addedNoteInfo = addedNoteInfo
                    ?: throw JsonErrorHelper.missingProperty(
                        "addedNoteInfo",
                        "addedNoteInfo",
                        reader
                    ),
                shareFromGuid = shareFromGuid
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor, which uses a bitmask to determine which defaults to use
            val localConstructor = this.constructorRef
                ?: AddHardLinkInNoteAsyncReq.Param::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    AddHardLinkInNoteAsyncReq.AddedNoteInfo::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The required checks repeat here, so a missing guid or addedNoteInfo fails with
            // missingProperty in either branch. The mask is passed as read, and null fills the
            // marker slot.
            return localConstructor.newInstance(
                spaceGuid
                    ?: throw JsonErrorHelper.missingProperty(
                        "spaceGuid",
                        "spaceGuid",
                        reader
                    ),
                parentNoteGuid
                    ?: throw JsonErrorHelper.missingProperty(
                        "parentNoteGuid",
                        "parentNoteGuid",
                        reader
                    ),
                addedNoteInfo
                    ?: throw JsonErrorHelper.missingProperty(
                        "addedNoteInfo",
                        "addedNoteInfo",
                        reader
                    ),
                shareFromGuid,
                mask,
                null as? String
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: AddHardLinkInNoteAsyncReq.Param?,
    ) {
        // Null input is refused; wrap the adapter with nullSafe to allow it.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        // The four keys are always written in options order, and addedNoteInfo is written through
        // its own adapter as a nested object.
        writer.beginObject()
        writer.name("spaceGuid")
        spaceGuidAdapter.toJson(writer, value_.spaceGuid)
        writer.name("parentNoteGuid")
        spaceGuidAdapter.toJson(writer, value_.parentNoteGuid)
        writer.name("addedNoteInfo")
        addedNoteInfoAdapter.toJson(writer, value_.addedNoteInfo)
        writer.name("shareFromGuid")
        nullableStringAdapter.toJson(writer, value_.shareFromGuid)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AddHardLinkInNoteAsyncReq.Param)"
    }
}
