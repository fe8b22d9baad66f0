/*
 * Converts DisableNoteParameterAsyncReq.Param to and from a JSON object with five keys. fromJson
 * reads each known key through one of three adapters from Moshi, with spaceGuid and guid sharing
 * the non-null string adapter. It clears a mask bit only when "shareFromGuid" is seen. After the
 * object ends, the three required properties are null-checked. The primary constructor runs if
 * "shareFromGuid" was present; otherwise a cached reflected defaults constructor receives the
 * mask. toJson writes all five keys in the order of options.
 */
package com.obnevio.verse.datalayer.model.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrorHelper

class DisableNoteParameterAsyncReq_ParamJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DisableNoteParameterAsyncReq.Param>() {

    @Volatile
    private var constructorRef: Constructor<DisableNoteParameterAsyncReq.Param>? = null

    private val options: JsonReader.Options =
        JsonReader.Options.of("spaceGuid", "guid", "parentGuid", "shareFromGuid", "syncStructureInnerNote")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "spaceGuid")

    /**
     * The type is nullable so that parentGuid and shareFromGuid can take a JSON null. The reads
     * that use this adapter skip the unexpectedNull check the other properties get.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "parentGuid")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "syncStructureInnerNote")

    override fun toString(): String =
        "GeneratedJsonAdapter(DisableNoteParameterAsyncReq.Param)"

    override fun fromJson(reader: JsonReader): DisableNoteParameterAsyncReq.Param? {

        var spaceGuid: String? = null
        var guid: String? = null
        var parentGuid: String? = null
        var shareFromGuid: String? = null
        var syncStructureInnerNote: Boolean? = null

        reader.beginObject()
        // Each cleared bit marks a defaulted property that was present in the JSON
        var mask = -1
        while (reader.hasNext()) {
            // The branch number is the key's position in options, and -1 means an unknown key,
            // which is skipped along with its value. A repeated key keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> spaceGuid = stringAdapter.fromJson(reader)
                    ?: throw JsonErrorHelper.unexpectedNull("spaceGuid", "spaceGuid", reader)
                1 -> {
                    guid = stringAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull("guid", "guid", reader)
                }
                2 -> {
                    // An explicit null is stored as is. No mask bit is cleared here, so whether
                    // "parentGuid" appears has no effect on which constructor runs.
                    parentGuid = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    shareFromGuid = nullableStringAdapter.fromJson(reader)

                    mask = mask and 8.inv() // -9
                }
                4 -> {
                    syncStructureInnerNote = booleanAdapter.fromJson(reader)
                        ?: throw JsonErrorHelper.unexpectedNull("syncStructureInnerNote", "syncStructureInnerNote", reader)

                }
            }
        }

        reader.endObject()
        // Only bit 3, for shareFromGuid as the fourth constructor parameter, is ever cleared: -1
        // with bit 3 cleared is -9. So -9 means "shareFromGuid" was in the JSON, even with a null
        // value. Any other mask means the key was absent.
        return if (mask == -9) {
            // A required property throws missingProperty only when its key never appeared. A key
            // given an explicit null has already failed inside the loop with unexpectedNull.
            DisableNoteParameterAsyncReq.Param(
                spaceGuid = spaceGuid ?: throw JsonErrorHelper.missingProperty("spaceGuid", "spaceGuid", reader),
                guid = guid ?: throw JsonErrorHelper.missingProperty("guid", "guid", reader),
                parentGuid = parentGuid,
                shareFromGuid = shareFromGuid,
                syncStructureInnerNote = syncStructureInnerNote ?: throw JsonErrorHelper.missingProperty("syncStructureInnerNote", "syncStructureInnerNote", reader),
            )
        } else {
            // The parameter types must line up with Kotlin's defaults constructor: the five
            // properties in order, then the Int mask, then Moshi's marker type. With mask -1 every
            // bit asks for a default, so shareFromGuid takes whatever default the class declares
            // for it.
            val localConstructor: Constructor<DisableNoteParameterAsyncReq.Param> =
                this.constructorRef ?: DisableNoteParameterAsyncReq.Param::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java,
                    String::class.java,Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, JsonErrorHelper.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also { this.constructorRef = it }
            localConstructor.newInstance(
                spaceGuid ?: throw JsonErrorHelper.missingProperty("spaceGuid", "spaceGuid", reader),
                guid ?: throw JsonErrorHelper.missingProperty("guid", "guid", reader),
                parentGuid,
                shareFromGuid,
                syncStructureInnerNote ?: throw JsonErrorHelper.missingProperty("syncStructureInnerNote", "syncStructureInnerNote", reader),
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: DisableNoteParameterAsyncReq.Param?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("spaceGuid")
        this.stringAdapter.toJson(writer, value.spaceGuid)

        writer.name("guid")
        this.stringAdapter.toJson(writer, value.guid)

        writer.name("parentGuid")
        this.nullableStringAdapter.toJson(writer, value.parentGuid)

        writer.name("shareFromGuid")
        this.nullableStringAdapter.toJson(writer, value.shareFromGuid)

        writer.name("syncStructureInnerNote")
        this.booleanAdapter.toJson(writer, value.syncStructureInnerNote)

        writer.endObject()
    }
}
