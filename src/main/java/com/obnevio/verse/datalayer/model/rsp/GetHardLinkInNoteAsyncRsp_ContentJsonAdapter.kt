/*
 * Reads and writes GetHardLinkInNoteAsyncRsp.Content as a flat JSON object of fourteen string
 * fields. fromJson gathers each recognised key into a local, skips unknown keys, and only after
 * endObject checks that noteGuid and slotGuid were seen. toJson names all fourteen fields in
 * declaration order, using one delegate for the optional fields and another for the two required
 * ones.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetHardLinkInNoteAsyncRsp_ContentJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetHardLinkInNoteAsyncRsp.Content>() {
    /**
     * Each name's position here is the number its when branch in fromJson matches, so 0 is
     * spaceGuid and 13 is dupSourceGuid. Adding, removing or reordering a name needs the same
     * change to those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("spaceGuid", "noteGuid",
        "slotGuid", "type", "viewType", "linkType", "style", "cardId", "bgId", "href", "hash",
        "color", "bgColor", "dupSourceGuid")

    /**
     * Both delegates come from the same String type; this one is typed nullable and serves the
     * twelve optional fields, so a JSON null just leaves the field null.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "spaceGuid")

    /**
     * Typed non-null and used only for noteGuid and slotGuid, whose null results the callers turn
     * into errors.
     */
    private val stringAdapter1: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "noteGuid")

    public override fun fromJson(reader: JsonReader): GetHardLinkInNoteAsyncRsp.Content {
        var spaceGuid: String? = null
        var noteGuid: String? = null
        var slotGuid: String? = null
        var type: String? = null
        var viewType: String? = null
        var linkType: String? = null
        var style: String? = null
        var cardId: String? = null
        var bgId: String? = null
        var href: String? = null
        var hash: String? = null
        var color: String? = null
        var bgColor: String? = null
        var dupSourceGuid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may arrive in any order. A key that appears twice keeps its last value, and a
            // key that never appears leaves its local null.
            when (reader.selectName(options)) {
                0 -> spaceGuid = stringAdapter.fromJson(reader)
                // A JSON null for a required field is rejected at once, naming the field.
                1 -> noteGuid = stringAdapter1.fromJson(reader) ?: throw
                    Util.unexpectedNull("noteGuid", "noteGuid", reader)
                2 -> slotGuid = stringAdapter1.fromJson(reader) ?: throw
                    Util.unexpectedNull("slotGuid", "slotGuid", reader)
                3 -> type = stringAdapter.fromJson(reader)
                4 -> viewType = stringAdapter.fromJson(reader)
                5 -> linkType = stringAdapter.fromJson(reader)
                6 -> style = stringAdapter.fromJson(reader)
                7 -> cardId = stringAdapter.fromJson(reader)
                8 -> bgId = stringAdapter.fromJson(reader)
                9 -> href = stringAdapter.fromJson(reader)
                10 -> hash = stringAdapter.fromJson(reader)
                11 -> color = stringAdapter.fromJson(reader)
                12 -> bgColor = stringAdapter.fromJson(reader)
                13 -> dupSourceGuid = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent required key can only be detected here, after the whole object is read. For
        // example, {"noteGuid":"n"} ends with slotGuid still null and throws a missing-property
        // error.
        return GetHardLinkInNoteAsyncRsp.Content(
            spaceGuid = spaceGuid,
            noteGuid = noteGuid ?: throw Util.missingProperty("noteGuid", "noteGuid",
                        reader),
            slotGuid = slotGuid ?: throw Util.missingProperty("slotGuid", "slotGuid",
                        reader),
            type = type,
            viewType = viewType,
            linkType = linkType,
            style = style,
            cardId = cardId,
            bgId = bgId,
            href = href,
            hash = hash,
            color = color,
            bgColor = bgColor,
            dupSourceGuid = dupSourceGuid
        )
    }

    public override fun toJson(writer: JsonWriter, `value`: GetHardLinkInNoteAsyncRsp.Content?) {
        if (value == null) {
            throw NullPointerException("value_" + " was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Null optional values go to the writer, whose own null-serialisation setting decides
        // whether the key appears.
        writer.name("spaceGuid")
        stringAdapter.toJson(writer, value.spaceGuid)
        writer.name("noteGuid")
        stringAdapter1.toJson(writer, value.noteGuid)
        writer.name("slotGuid")
        stringAdapter1.toJson(writer, value.slotGuid)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("viewType")
        stringAdapter.toJson(writer, value.viewType)
        writer.name("linkType")
        stringAdapter.toJson(writer, value.linkType)
        writer.name("style")
        stringAdapter.toJson(writer, value.style)
        writer.name("cardId")
        stringAdapter.toJson(writer, value.cardId)
        writer.name("bgId")
        stringAdapter.toJson(writer, value.bgId)
        writer.name("href")
        stringAdapter.toJson(writer, value.href)
        writer.name("hash")
        stringAdapter.toJson(writer, value.hash)
        writer.name("color")
        stringAdapter.toJson(writer, value.color)
        writer.name("bgColor")
        stringAdapter.toJson(writer, value.bgColor)
        writer.name("dupSourceGuid")
        stringAdapter.toJson(writer, value.dupSourceGuid)
        writer.endObject()
    }

    /**
     * A capacity of 56 fits the 55-character label.
     */
    public override fun toString(): String = buildString(56) {
            append("GeneratedJsonAdapter(").append("GetHardLinkInNoteAsyncRsp.Content")
            append(')')
        }
}
