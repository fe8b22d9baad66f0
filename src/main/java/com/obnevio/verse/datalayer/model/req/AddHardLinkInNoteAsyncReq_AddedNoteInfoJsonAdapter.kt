/*
 * Converts an AddHardLinkInNoteAsyncReq.AddedNoteInfo to and from a JSON object with twelve keys.
 * addedNoteGuid and addedSlotGuid are required non-null strings. anchor is read through a Moshi
 * adapter for Anchor, and the other nine keys are optional strings read through one shared String
 * adapter. fromJson clears one mask bit for each optional key it meets; it then builds the object
 * through the primary constructor only when all ten optional keys appeared, and otherwise through
 * a cached reflective constructor that applies defaults for the absent ones. toJson always writes
 * all twelve keys.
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
class AddHardLinkInNoteAsyncReq_AddedNoteInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AddHardLinkInNoteAsyncReq.AddedNoteInfo>() {
    /**
     * selectName returns the index in this list, so the when branches 0 through 11 depend on this
     * exact order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("addedNoteGuid", "addedSlotGuid",
            "anchor", "viewType", "style", "bgId", "href", "hash", "color", "bgColor",
            "dupSourceGuid", "cardId")

    /**
     * Used for both addedNoteGuid and addedSlotGuid, for reading and for writing.
     */
    private val addedNoteGuidAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "addedNoteGuid")

    private val anchorAdapter: JsonAdapter<AddHardLinkInNoteAsyncReq.Anchor> =
        moshi.adapter(AddHardLinkInNoteAsyncReq.Anchor::class.java, emptySet(), "anchor")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "viewType")

    /**
     * Filled on the first read that takes the reflective branch and reused after that; concurrent
     * first reads may each perform the lookup.
     */
    @Volatile
    private var constructorRef:
            Constructor<AddHardLinkInNoteAsyncReq.AddedNoteInfo>? = null

    override fun fromJson(reader: JsonReader): AddHardLinkInNoteAsyncReq.AddedNoteInfo {
        // Bit n matches key n in the options list. Bits 2 to 11 belong to anchor through cardId
        // and start set. Bits 0 and 1 are never cleared, because the two guids have no defaults.
        var mask = -1

        var addedNoteGuid: String? = null
        var addedSlotGuid: String? = null
        var anchor: AddHardLinkInNoteAsyncReq.Anchor? = null
        var viewType: String? = null
        var style: String? = null
        var bgId: String? = null
        var href: String? = null
        var hash: String? = null
        var color: String? = null
        var bgColor: String? = null
        var dupSourceGuid: String? = null
        var cardId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Both guids reject an explicit null at once; an absent key is only detected
                    // after endObject, through missingProperty.
                    addedNoteGuid = addedNoteGuidAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull(
                            "addedNoteGuid",
                            "addedNoteGuid",
                            reader
                        )
                }

                1 -> {
                    addedSlotGuid = addedNoteGuidAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull(
                            "addedSlotGuid",
                            "addedSlotGuid",
                            reader
                        )
                }

                2 -> {
                    // None of the optional keys is null-checked: an explicit null still clears the
                    // bit and is passed on as null. A default therefore applies only when the key
                    // is absent, not when its value is null.
                    anchor = anchorAdapter.fromJson(reader)
                    mask = mask and 0x00000004.inv()
                }

                3 -> {
                    viewType = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000008.inv()
                }

                4 -> {
                    style = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000010.inv()
                }

                5 -> {
                    bgId = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000020.inv()
                }

                6 -> {
                    href = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000040.inv()
                }

                7 -> {
                    hash = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000080.inv()
                }

                8 -> {
                    color = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000100.inv()
                }

                9 -> {
                    bgColor = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000200.inv()
                }

                10 -> {
                    dupSourceGuid = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000400.inv()
                }

                11 -> {
                    // The bit is cleared before the value is read; if reading throws, fromJson
                    // ends with that exception, so the mask is never used.
                    mask = mask and 0x00000800.inv()
                    cardId = stringAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // In 0xfffff003 only bits 0, 1 and 12 upward are set, which means bits 2 to 11 were all
        // cleared. Example: an object with the two guids and anchor gives mask 0xfffffffb, so the
        // reflective branch runs and viewType through cardId take their defaults.
        if (mask == 0xfffff003.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return AddHardLinkInNoteAsyncReq.AddedNoteInfo(
                addedNoteGuid = addedNoteGuid
                    ?: throw JsonErrorHelper.missingProperty(
                        "addedNoteGuid",
                        "addedNoteGuid",
                        reader
                    ),
                addedSlotGuid = addedSlotGuid
                    ?: throw JsonErrorHelper.missingProperty(
                        "addedSlotGuid",
                        "addedSlotGuid",
                        reader
                    ),
                anchor = anchor,
                viewType = viewType,
                style = style,
                bgId = bgId,
                href = href,
                hash = hash,
                color = color,
                bgColor = bgColor,
                dupSourceGuid = dupSourceGuid,
                cardId = cardId
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor, which uses a bitmask to determine which defaults to use
            val localConstructor = this.constructorRef
                ?: AddHardLinkInNoteAsyncReq.AddedNoteInfo::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    AddHardLinkInNoteAsyncReq.Anchor::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The constructor is looked up by the twelve property types in declared order,
            // followed by the int mask and the marker type. The arguments follow the same order,
            // and each bit still set makes the constructor use that property's default. The guid
            // checks repeat here, so missing guids fail in either branch.
            return localConstructor.newInstance(
                addedNoteGuid
                    ?: throw JsonErrorHelper.missingProperty(
                        "addedNoteGuid",
                        "addedNoteGuid",
                        reader
                    ),
                addedSlotGuid
                    ?: throw JsonErrorHelper.missingProperty(
                        "addedSlotGuid",
                        "addedSlotGuid",
                        reader
                    ),
                anchor,
                viewType,
                style,
                bgId,
                href,
                hash,
                color,
                bgColor,
                dupSourceGuid,
                cardId,
                mask,
                null as? String
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: AddHardLinkInNoteAsyncReq.AddedNoteInfo?,
    ) {
        // A null value is refused here; callers that may pass null need the nullSafe wrapper named
        // in the message.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }

        // All twelve keys are written on every call, in options order, and null optional values
        // are passed to their adapters unchanged.
        writer.beginObject()
        writer.name("addedNoteGuid")
        addedNoteGuidAdapter.toJson(writer, value_.addedNoteGuid)
        writer.name("addedSlotGuid")
        addedNoteGuidAdapter.toJson(writer, value_.addedSlotGuid)
        writer.name("anchor")
        anchorAdapter.toJson(writer, value_.anchor)
        writer.name("viewType")
        stringAdapter.toJson(writer, value_.viewType)
        writer.name("style")
        stringAdapter.toJson(writer, value_.style)
        writer.name("bgId")
        stringAdapter.toJson(writer, value_.bgId)
        writer.name("href")
        stringAdapter.toJson(writer, value_.href)
        writer.name("hash")
        stringAdapter.toJson(writer, value_.hash)
        writer.name("color")
        stringAdapter.toJson(writer, value_.color)
        writer.name("bgColor")
        stringAdapter.toJson(writer, value_.bgColor)
        writer.name("dupSourceGuid")
        stringAdapter.toJson(writer, value_.dupSourceGuid)
        writer.name("cardId")
        stringAdapter.toJson(writer, value_.cardId)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AddHardLinkInNoteAsyncReq.AddedNoteInfo)"
    }
}
