/*
 * Converts a CreateTaskSuccessEvent to and from a JSON object with the keys title, timeStamp and
 * guid. fromJson collects the three values into nullable locals during one pass over the keys and
 * constructs the event after endObject, so all three must be present and non-null. toJson writes
 * the same keys in the same order and reuses one string adapter for both title and guid.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateTaskSuccessEventJsonAdapter(moshi: Moshi) : JsonAdapter<CreateTaskSuccessEvent>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of("title", "timeStamp", "guid")

    /**
     * Serves both title and guid, since both are non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "title")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "timeStamp")

    override fun fromJson(reader: JsonReader): CreateTaskSuccessEvent {
        var title: String? = null
        var timeStamp: Long? = null
        var guid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // 0, 1 and 2 follow the order title, timeStamp, guid in options; -1 means a key not
            // listed there.
            when (reader.selectName(options)) {
                0 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                            "title", reader)
                }
                1 -> {
                    val timeStampNotNull = longAdapter.fromJson(reader)
                    if (timeStampNotNull == null) {
                        throw Util.unexpectedNull("timeStamp", "timeStamp", reader)
                    } else {
                        timeStamp = timeStampNotNull
                    }
                }
                2 -> guid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("guid",
                        "guid", reader)
                -1 -> {
                    // Both the unknown name and its whole value, including any nested object or
                    // array, are skipped so the loop resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each missing key throws missingProperty; for example {"title":"a","guid":"g"} fails on
        // timeStamp even though the other two values were read.
        return CreateTaskSuccessEvent(title ?: throw Util.missingProperty("title", "title",
                reader),
                timeStamp ?: throw Util.missingProperty("timeStamp", "timeStamp", reader),
                guid ?: throw Util.missingProperty("guid", "guid", reader))
    }

    override fun toJson(writer: JsonWriter, value: CreateTaskSuccessEvent?) {
        if (value == null) {
            throw NullPointerException(
                    "value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)

        writer.name("timeStamp")
        longAdapter.toJson(writer, value.timeStamp)

        writer.name("guid")
        stringAdapter.toJson(writer, value.guid)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CreateTaskSuccessEvent)"
}
