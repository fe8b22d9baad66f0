/*
 * Converts between JSON objects and Decrypt values made of a required string plainText and an
 * optional cryptInfo. Each field is read or written through an adapter taken from the Moshi
 * instance when the adapter is built. fromJson accepts keys in any order, lets a repeated key
 * overwrite its earlier value and skips unknown keys. It fails when plainText is absent or null.
 * toJson writes both keys in a fixed order.
 */
package com.evernote.android.ce.crypto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DecryptJsonAdapter(moshi: Moshi) : JsonAdapter<Decrypt>() {
    /**
     * The index order must match the when branches in fromJson: 0 is plainText and 1 is cryptInfo.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("plainText",
                "cryptInfo")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "plainText")

    private val nullableCryptInfoAdapter: JsonAdapter<CryptInfo> =
            moshi.adapter(CryptInfo::class.java, emptySet(), "cryptInfo")

    override fun fromJson(reader: JsonReader): Decrypt {
        var plainText: String? = null
        var cryptInfo: CryptInfo?
        reader.beginObject()
        cryptInfo = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> plainText = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("plainText", "plainText", reader)
                // Unlike plainText there is no null check here, so an absent cryptInfo key leaves
                // the field null.
                1 -> cryptInfo = nullableCryptInfoAdapter.fromJson(reader)
                -1 -> {
                    // selectName returns -1 without consuming the name, so the name has to be
                    // skipped before its value can be.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Decrypt(
                plainText = plainText ?:
                        throw Util.missingProperty("plainText", "plainText", reader), 
                cryptInfo = cryptInfo)
    }

    override fun toJson(writer: JsonWriter, value: Decrypt?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("plainText")
        stringAdapter.toJson(writer, value.plainText)
        writer.name("cryptInfo")
        nullableCryptInfoAdapter.toJson(writer, value.cryptInfo)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Decrypt)"
}
