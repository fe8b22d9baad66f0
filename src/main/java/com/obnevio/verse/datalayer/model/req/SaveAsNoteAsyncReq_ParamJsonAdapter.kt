/*
 * Converts SaveAsNoteAsyncReq.Param to and from a JSON object with keys guid, spaceGuid,
 * shareFromGuid, title and content. guid, spaceGuid, title and content are required non-null
 * strings. shareFromGuid is nullable and is the only field with a default. fromJson fills locals
 * and records in mask0 whether shareFromGuid appeared, then calls either the plain constructor or
 * a cached reflected constructor that applies the default. toJson writes the five keys in
 * declaration order.
 */
package com.obnevio.verse.datalayer.model.req

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrorHelper

/*
 * Do not modify this file. Make sure to put custom adapters/methods
 * into a separate one for better maintainability.
*/
@Suppress("DEPRECATION", "unused", "UNUSED_PARAMETER", "ClassName", "REDUNDANT_PROJECTION")
@StabilityInferred(parameters = 0)
class SaveAsNoteAsyncReq_ParamJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SaveAsNoteAsyncReq.Param>() {
    /**
     * The index selectName returns for each key is its position here, matching branches 0 to 4
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("guid",
        "spaceGuid", "shareFromGuid", "title", "content")

    /**
     * One non-null String adapter serves all four required fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
        "guid")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "shareFromGuid")

    @Volatile
    private var constructorCache_: Constructor<SaveAsNoteAsyncReq.Param>? = null

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("SaveAsNoteAsyncReq.Param").append(')') }

    override fun fromJson(reader: JsonReader): SaveAsNoteAsyncReq.Param {
        var guid: String? = null
        var spaceGuid: String? = null
        var shareFromGuid: String? = null
        var title: String? = null
        var content: String? = null
        // Only bit 2 is used, standing for shareFromGuid as the third constructor parameter. It is
        // cleared whenever the key appears, even with a JSON null value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> guid = stringAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("guid",
                    "guid", reader)

                1 -> spaceGuid = stringAdapter.fromJson(reader) ?:
                        throw JsonErrorHelper.unexpectedNull("spaceGuid", "spaceGuid", reader)

                2 -> {
                    // A JSON null is accepted and stored here, unlike the required fields, which
                    // throw unexpectedNull on null.
                    shareFromGuid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> title = stringAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("title",
                    "title", reader)

                4 -> content = stringAdapter.fromJson(reader) ?:
                        throw JsonErrorHelper.unexpectedNull("content", "content", reader)
            }
        }

        reader.endObject()
        // A set bit in mask0 means that parameter was absent and takes its default value.
        if (mask0 == -5) {
            if (guid == null) {
                throw JsonErrorHelper.missingProperty("guid", "guid", reader)
            }

            if (spaceGuid == null) {
                throw JsonErrorHelper.missingProperty("spaceGuid", "spaceGuid", reader)
            }

            if (title == null) {
                throw JsonErrorHelper.missingProperty("title", "title", reader)
            }

            if (content == null) {
                throw JsonErrorHelper.missingProperty("content", "content", reader)
            }

            return SaveAsNoteAsyncReq.Param(
                guid = guid,
                spaceGuid = spaceGuid,
                shareFromGuid = shareFromGuid,
                title = title,
                content = content
            )
        } else {
            // Example: an object with guid, spaceGuid, title and content but no shareFromGuid
            // leaves mask0 at -1. The reflected constructor sees bit 2 set and gives shareFromGuid
            // its default null. A missing required key still throws missingProperty before the
            // call.
            val localConstructor: Constructor<SaveAsNoteAsyncReq.Param> =
                this.constructorCache_ ?: SaveAsNoteAsyncReq.Param::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER).also {this.constructorCache_ = it}
            return localConstructor.newInstance(guid ?: throw JsonErrorHelper.missingProperty("guid", "guid", reader), spaceGuid ?: throw JsonErrorHelper.missingProperty("spaceGuid", "spaceGuid", reader), shareFromGuid, title ?: throw JsonErrorHelper.missingProperty("title", "title", reader), content ?: throw JsonErrorHelper.missingProperty("content", "content", reader), mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: SaveAsNoteAsyncReq.Param?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("guid")
        stringAdapter.toJson(writer, value_.guid)
        writer.name("spaceGuid")
        stringAdapter.toJson(writer, value_.spaceGuid)
        writer.name("shareFromGuid")
        // A null shareFromGuid is handed to the nullable adapter rather than being skipped here.
        nullableStringAdapter.toJson(writer, value_.shareFromGuid)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.endObject()
    }
}
