/*
 * Reads and writes DecryptionRequest as a JSON object of four string fields, all sharing one
 * String adapter taken from the Moshi instance. fromJson accepts keys in any order, lets a
 * repeated key overwrite its earlier value and skips unknown keys. It builds the object only after
 * the closing brace is consumed. Every field is required: an explicit null fails at once with the
 * field's name, while an absent key fails after the object ends. toJson always writes the same
 * four keys in declaration order.
 */
package com.evernote.android.ce.crypto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DecryptionRequestJsonAdapter(moshi: Moshi) : JsonAdapter<DecryptionRequest>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("cipherText",
            "cipher",
            "hint",
            "id")

    /**
     * A single adapter serves all four fields because they share the String type.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "cipherText")

    override fun fromJson(reader: JsonReader): DecryptionRequest {
        var cipherText: String? = null
        var cipher: String? = null
        var hint: String? = null
        var id: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Example: {"cipherText":null, ...} stops here with an error naming cipherText,
                // before any later keys are read.
                0 -> cipherText = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("cipherText", "cipherText", reader)
                1 -> cipher = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("cipher", "cipher", reader)
                2 -> hint = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("hint", "hint", reader)
                3 -> id = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("id", "id", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A null can reach this point only for a key that was never seen. For example, an object
        // without hint fails here naming hint. The checks run in parameter order, so the first
        // missing field is the one reported.
        return DecryptionRequest(
                cipherText = cipherText ?:
                        throw Util.missingProperty("cipherText", "cipherText", reader),
                cipher = cipher ?:
                        throw Util.missingProperty("cipher", "cipher", reader),
                hint = hint ?:
                        throw Util.missingProperty("hint", "hint", reader),
                id = id ?:
                        throw Util.missingProperty("id", "id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DecryptionRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cipherText")
        stringAdapter.toJson(writer, value.cipherText)
        writer.name("cipher")
        stringAdapter.toJson(writer, value.cipher)
        writer.name("hint")
        stringAdapter.toJson(writer, value.hint)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DecryptionRequest)"
}
