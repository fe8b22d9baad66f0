/*
 * Converts EnmlRequest to and from JSON and applies the class's Kotlin default values for absent
 * keys. fromJson records each key it reads by clearing one bit in an int mask. It then passes the
 * values and the mask to the class's defaults constructor, which is looked up by reflection once
 * and cached. Unknown keys are skipped, an explicit null for type or resetChangesState fails, and
 * cryptInfo may be null. toJson writes every field, defaults included.
 */
package com.evernote.android.ce.enml

import com.evernote.android.ce.crypto.CryptInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EnmlRequestJsonAdapter(moshi: Moshi) : JsonAdapter<EnmlRequest>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("type",
            "resetChangesState",
            "cryptInfo")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "type")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "resetChangesState")

    private val nullableListOfCryptInfoAdapter: JsonAdapter<List<CryptInfo>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, CryptInfo::class.java),
                    emptySet(), "cryptInfo")

    /**
     * Set on the first fromJson call and volatile so other threads see it; a race only causes a
     * repeated lookup.
     */
    @Volatile
    private var constructorRef: Constructor<EnmlRequest>? = null

    override fun fromJson(reader: JsonReader): EnmlRequest {
        // Starts non-null because the constructor's boolean parameter is primitive and reflection
        // cannot pass null to it. The value is ignored while bit 1 stays set.
        var resetChangesState: Boolean? = false
        // -1 has every bit set, so all parameters use defaults until their key is read. Example:
        // {"resetChangesState":true} clears only bit 1, giving 0xfffffffd (-3), so type becomes
        // "enml" and cryptInfo stays null.
        var mask = -1
        var type: String? = null
        var cryptInfo: List<CryptInfo>?
        reader.beginObject()
        cryptInfo = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("type", "type", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    resetChangesState = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("resetChangesState", "resetChangesState", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    cryptInfo = nullableListOfCryptInfoAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The synthetic defaults constructor fills in every parameter whose bit is still set in the mask
        val localConstructor = constructorRef ?: EnmlRequest::class.java.getDeclaredConstructor(
                String::class.java, Boolean::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the marker parameter. type is null here only when bit 0 is still
        // set, so its default replaces it.
        return localConstructor.newInstance(type, resetChangesState, cryptInfo, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: EnmlRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("resetChangesState")
        booleanAdapter.toJson(writer, value.resetChangesState)
        writer.name("cryptInfo")
        nullableListOfCryptInfoAdapter.toJson(writer, value.cryptInfo)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(EnmlRequest)"
}
