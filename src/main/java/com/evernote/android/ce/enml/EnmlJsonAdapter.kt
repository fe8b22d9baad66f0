/*
 * Maps Enml to and from a JSON object with a required boolean success, an optional list of
 * CryptInfo and an optional string value. Each field type gets its own adapter from the Moshi
 * instance. The list adapter is built from a List<CryptInfo> parameterized type, so its elements
 * are converted as CryptInfo. fromJson takes keys in any order, lets later duplicates win and
 * skips unknown keys; only success must be present and non-null. toJson writes all three keys in
 * order.
 */
package com.evernote.android.ce.enml

import com.evernote.android.ce.crypto.CryptInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class EnmlJsonAdapter(moshi: Moshi) : JsonAdapter<Enml>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("success",
            "cryptInfo",
            "value")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "success")

    /**
     * The parameterized type keeps the element type, which List::class.java alone would lose to
     * erasure.
     */
    private val nullableListOfCryptInfoAdapter: JsonAdapter<List<CryptInfo>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, CryptInfo::class.java),
                    emptySet(), "cryptInfo")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "value")

    override fun fromJson(reader: JsonReader): Enml {
        var success: Boolean? = null
        var cryptInfo: List<CryptInfo>?
        var value: String?
        reader.beginObject()
        cryptInfo = null
        value = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // success stays a nullable Boolean during the scan so that an absent key can be
                // told apart from false.
                0 -> success = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("success", "success", reader)
                1 -> cryptInfo = nullableListOfCryptInfoAdapter.fromJson(reader)
                2 -> value = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Enml(
                success = success ?:
                        throw Util.missingProperty("success", "success", reader),
                cryptInfo = cryptInfo,
                value = value)
    }

    override fun toJson(writer: JsonWriter, value: Enml?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)
        writer.name("cryptInfo")
        // With a writer that does not serialize nulls, a null list or a null value drops that key
        // from the output.
        nullableListOfCryptInfoAdapter.toJson(writer, value.cryptInfo)
        writer.name("value")
        nullableStringAdapter.toJson(writer, value.value)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Enml)"
}
