/*
 * Converts the Content record, four lists of strings, to and from a JSON object with the keys
 * disabledLinkList, disabledNoteList, enabledLinkList and enabledNoteList. A single List<String>
 * adapter, built from Moshi's parameterized type, serves all four keys. fromJson collects each
 * list into its own nullable local and constructs Content only after the object ends. Every key
 * must therefore be present and non-null, while an empty array is accepted as an empty list.
 * toJson emits the four keys in the same order as the options table.
 */
package com.obnevio.verse.datalayer.model.rsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrorHelper

/**
 * JSON 解析适配器，格式为
 * {
 *   "disabledLinkList":[...],
 *   "disabledNoteList":[...],
 *   "enabledLinkList":[...],
 *   "enabledNoteList":[...]
 * }
 */
class GetNoteGroupByIsEnabledParameterAsyncRsp_ContentJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetNoteGroupByIsEnabledParameterAsyncRsp.Content>() {
    /**
     * The positions here are selectName's results: 0 to 3 in this order, and -1 for unknown keys;
     * the when branches below rely on this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "disabledLinkList",
            "disabledNoteList",
            "enabledLinkList",
            "enabledNoteList"
        )

    /**
     * Shared by all four fields because they have the same type; "disabledLinkList" is the field
     * name passed for lookup error reports, even when another key is being read.
     */
    private val nullableNotNullParameterNonNullGetsetListOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter<List<String>>(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "disabledLinkList"
        )

    override fun fromJson(reader: JsonReader): GetNoteGroupByIsEnabledParameterAsyncRsp.Content? {
        reader.beginObject()
        // A null here means the key has not been seen yet.
        var nullableNotNullParameterNonNullGetsetListString0: List<String>? = null
        var nullableNotNullParameterNonNullList1ListString0: List<String>? = null
        var nullableNotNullParameterNonNullList2ListString0: List<String>? = null
        var nullableNotNullParameterNonNullList3ListString0: List<String>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Worked case: for {"extra":1,"enabledNoteList":["a"]}, selectName returns -1
                    // for extra, so its name and value are skipped, and then 3 for
                    // enabledNoteList.
                    reader.skipName()
                    reader.skipValue()
                }
                // An empty array yields an empty list and passes; null fails immediately, with the
                // key name in the error.
                0 -> nullableNotNullParameterNonNullGetsetListString0 =
                    nullableNotNullParameterNonNullGetsetListOfStringAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull("disabledLinkList", "disabledLinkList", reader)
                1 -> nullableNotNullParameterNonNullList1ListString0 =
                    nullableNotNullParameterNonNullGetsetListOfStringAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull("disabledNoteList", "disabledNoteList", reader)
                2 -> nullableNotNullParameterNonNullList2ListString0 =
                    nullableNotNullParameterNonNullGetsetListOfStringAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull("enabledLinkList", "enabledLinkList", reader)
                3 -> nullableNotNullParameterNonNullList3ListString0 =
                    nullableNotNullParameterNonNullGetsetListOfStringAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull("enabledNoteList", "enabledNoteList", reader)
            }
        }
        reader.endObject()
        // Each missing key throws here; for example, an object that holds only the two enabled
        // lists fails on disabledLinkList, the first check.
        return GetNoteGroupByIsEnabledParameterAsyncRsp.Content(
            disabledLinkList = nullableNotNullParameterNonNullGetsetListString0
                ?: throw JsonErrorHelper.missingProperty("disabledLinkList", "disabledLinkList", reader),
            disabledNoteList = nullableNotNullParameterNonNullList1ListString0
                ?: throw JsonErrorHelper.missingProperty("disabledNoteList", "disabledNoteList", reader),
            enabledLinkList = nullableNotNullParameterNonNullList2ListString0
                ?: throw JsonErrorHelper.missingProperty("enabledLinkList", "enabledLinkList", reader),
            enabledNoteList = nullableNotNullParameterNonNullList3ListString0
                ?: throw JsonErrorHelper.missingProperty("enabledNoteList", "enabledNoteList", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: GetNoteGroupByIsEnabledParameterAsyncRsp.Content?
    ) {
        // Refuses null; wrap this adapter with nullSafe() to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("disabledLinkList")
        nullableNotNullParameterNonNullGetsetListOfStringAdapter.toJson(
            writer,
            value_.disabledLinkList
        )
        writer.name("disabledNoteList")
        nullableNotNullParameterNonNullGetsetListOfStringAdapter.toJson(
            writer,
            value_.disabledNoteList
        )
        writer.name("enabledLinkList")
        nullableNotNullParameterNonNullGetsetListOfStringAdapter.toJson(
            writer,
            value_.enabledLinkList
        )
        writer.name("enabledNoteList")
        nullableNotNullParameterNonNullGetsetListOfStringAdapter.toJson(
            writer,
            value_.enabledNoteList
        )
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(GetNoteGroupByIsEnabledParameterAsyncRsp.Content)"
}
