/*
 * Reads and writes CeOpenLink JSON. fromJson matches keys against options by index and collects
 * each field into a local. It then builds the object through a cached reflective constructor that
 * can apply Kotlin defaults. toJson writes the four keys in a fixed order.
 */
package com.evernote.android.ce.event

import com.evernote.android.ce.binding.CeApp
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [CeOpenLink].
 */
class CeOpenLinkJsonAdapter(moshi: Moshi) : JsonAdapter<CeOpenLink>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("href", "module", "sharing", "version")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "href")

    private val ceAppAdapter: JsonAdapter<CeApp> =
        moshi.adapter(CeApp::class.java, emptySet(), "module")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "sharing")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "version")

    @Volatile
    private var constructorRef: Constructor<CeOpenLink>? = null

    override fun fromJson(reader: JsonReader): CeOpenLink {
        // When sharing is absent, its mask bit stays set, so the constructor ignores this value
        // and applies the declared default.
        var sharing: Boolean? = false
        reader.beginObject()
        var href: String? = null
        var module: CeApp? = null
        var version: String? = null
        // All bits set means every defaultable parameter takes its default. Only bit 2, for
        // sharing at parameter index 2, matters here.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Only href accepts an explicit JSON null. A repeated key overwrites the earlier
                // value.
                0 -> href = nullableStringAdapter.fromJson(reader)
                1 -> module = ceAppAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("module", "module", reader)
                // For example, -1 and 0xfffffffb gives -5, so bit 2 (value 4) is clear and a JSON
                // true is kept.
                2 -> {
                    sharing = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("sharing", "sharing", reader)
                    // Clear the bit of "sharing" so the constructor does not apply its default value
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> version = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("version", "version", reader)
                -1 -> {
                    // Unknown name, skip it
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The constructor is looked up once and cached in the volatile field. Two threads racing
        // here both find the same constructor, so the outcome is the same.
        val localConstructor: Constructor<CeOpenLink> = this.constructorRef
            ?: CeOpenLink::class.java.getDeclaredConstructor(
                String::class.java,
                CeApp::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // A missing module or version throws here, after the whole object is read. An explicit
        // null already threw inside the loop.
        return localConstructor.newInstance(
            href,
            module ?: throw Util.missingProperty("module", "module", reader),
            sharing,
            version ?: throw Util.missingProperty("version", "version", reader),
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: CeOpenLink?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys go out in a fixed order. href uses the nullable adapter, so a null link is
        // accepted.
        writer.beginObject()
        writer.name("href")
        nullableStringAdapter.toJson(writer, value.href)
        writer.name("module")
        ceAppAdapter.toJson(writer, value.module)
        writer.name("sharing")
        booleanAdapter.toJson(writer, value.sharing)
        writer.name("version")
        stringAdapter.toJson(writer, value.version)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CeOpenLink)"
}
