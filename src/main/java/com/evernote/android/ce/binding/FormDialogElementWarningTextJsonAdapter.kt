/*
 * Reads and writes FormDialogElementWarningText as a JSON object of string fields type and
 * content, skipping unknown keys. fromJson gathers the fields and records in a bit mask which
 * defaultable ones were read. It then calls the class's synthetic default-argument constructor
 * through reflection, so an absent type takes its declared default.
 */
package com.evernote.android.ce.binding

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [FormDialogElementWarningText].
 */
@Suppress("DEPRECATION")
class FormDialogElementWarningTextJsonAdapter(moshi: Moshi) : JsonAdapter<FormDialogElementWarningText>() {
    /**
     * selectName gives 0 for type, 1 for content and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "content")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    @Volatile
    private var constructorRef: Constructor<FormDialogElementWarningText>? = null

    override fun fromJson(reader: JsonReader): FormDialogElementWarningText? {
        var type: String? = null
        var content: String? = null
        // -1 has every bit set, meaning every defaultable parameter uses its default; reading type
        // clears bit 0, the first parameter, giving 0xfffffffe.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                // content has no default and so no mask bit; if it is never read, the constructor
                // call below throws missingProperty.
                1 -> content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName above is needed because selectName leaves an unmatched name unread;
                    // this then drops its value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The reflective lookup is done once and cached in the volatile field for later calls.
        var constructorRef = constructorRef
        if (constructorRef == null) {
            constructorRef = FormDialogElementWarningText::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructorRef
        }
        return constructorRef.newInstance(*arrayOf<Any?>(
            type,
            content ?: throw Util.missingProperty("content", "content", reader),
            mask0,
            null
        ))
    }

    override fun toJson(writer: JsonWriter, value: FormDialogElementWarningText?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(FormDialogElementWarningText)"
    }
}
