/*
 * Converts a MindMapBlockMenuEvent to and from a JSON object with Moshi. While reading, each known
 * name is matched against the options table and its value is stored in a nullable local; unknown
 * names are skipped. Once the object is closed, the constructor call checks that pos,
 * outlineModeEnabled, version and rect were present, while enml, hash, canAddThread and threadList
 * may be absent or null. Writing emits all eight names in one fixed order, delegating each value
 * to the adapter built for its type.
 */
package com.obnevio.verse.editor.ce.event

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrorHelper

@StabilityInferred(parameters = 0)
class MindMapBlockMenuEventJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MindMapBlockMenuEvent>() {
    /**
     * The index of each name here is the branch number in fromJson, so reordering or inserting
     * names must be mirrored there; for example "enml" is index 2 and lands in branch 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "pos", 
        "outlineModeEnabled", 
        "enml", 
        "hash", 
        "version", 
        "rect", 
        "canAddThread", 
        "threadList")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
        emptySet(), "pos")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "outlineModeEnabled")
    /**
     * Shared by both enml and hash, which are optional strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "enml")
    /**
     * Same String type as nullableStringAdapter, but fromJson treats a null result as an error
     * because version is required.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "version")
    private val mindMapBlockRectInfoAdapter: JsonAdapter<MindMapBlockRectInfo> =
        moshi.adapter(MindMapBlockRectInfo::class.java, emptySet(), "rect")
    /**
     * The boxed Boolean type is used so canAddThread can be null, unlike booleanAdapter's
     * primitive type for outlineModeEnabled.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "canAddThread")
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "threadList")

    override fun fromJson(reader: JsonReader): MindMapBlockMenuEvent {
        // A local still null after the loop means the name never appeared, which is how missing
        // required fields are detected.
        var pos: Int? = null
        var outlineModeEnabled: Boolean? = null
        var enml: String? = null
        var hash: String? = null
        var version: String? = null
        var rect: MindMapBlockRectInfo? = null
        var canAddThread: Boolean? = null
        var threadList: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field fails here with unexpectedNull,
                // before the end-of-object check would report it as missing.
                0 -> pos = intAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("pos", "pos",
                    reader)
                1 -> outlineModeEnabled = booleanAdapter.fromJson(reader) ?: throw
                JsonErrorHelper.unexpectedNull("outlineModeEnabled", "outlineModeEnabled", reader)
                2 -> enml = nullableStringAdapter.fromJson(reader)
                3 -> hash = nullableStringAdapter.fromJson(reader)
                4 -> version = stringAdapter.fromJson(reader) ?: throw JsonErrorHelper.unexpectedNull("version",
                    "version", reader)
                5 -> rect = mindMapBlockRectInfoAdapter.fromJson(reader) ?: throw
                JsonErrorHelper.unexpectedNull("rect", "rect", reader)
                6 -> canAddThread = nullableBooleanAdapter.fromJson(reader)
                // If a name repeats, the later value overwrites the earlier one.
                7 -> threadList = nullableListOfStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be skipped as well as the name, or the next hasNext and
                    // selectName would read the unknown value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked here, so
        // {"pos":1,"outlineModeEnabled":true,"version":"v","rect":{...}} succeeds while leaving
        // out rect throws missingProperty.
        return MindMapBlockMenuEvent(
            pos = pos ?: throw JsonErrorHelper.missingProperty("pos", "pos", reader),
            outlineModeEnabled = outlineModeEnabled ?: throw
            JsonErrorHelper.missingProperty("outlineModeEnabled", "outlineModeEnabled", reader),
            enml = enml,
            hash = hash,
            version = version ?: throw JsonErrorHelper.missingProperty("version", "version", reader),
            rect = rect ?: throw JsonErrorHelper.missingProperty("rect", "rect", reader),
            canAddThread = canAddThread,
            threadList = threadList
        )
    }

    override fun toJson(writer: JsonWriter, event: MindMapBlockMenuEvent?) {
        if (event == null) {
            // A null event is rejected rather than written as JSON null; callers needing nulls
            // wrap this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pos")
        intAdapter.toJson(writer, event.pos)
        writer.name("outlineModeEnabled")
        booleanAdapter.toJson(writer, event.outlineModeEnabled)
        writer.name("enml")
        nullableStringAdapter.toJson(writer, event.enml)
        writer.name("hash")
        nullableStringAdapter.toJson(writer, event.hash)
        writer.name("version")
        stringAdapter.toJson(writer, event.version)
        writer.name("rect")
        mindMapBlockRectInfoAdapter.toJson(writer, event.rect)
        writer.name("canAddThread")
        nullableBooleanAdapter.toJson(writer, event.canAddThread)
        writer.name("threadList")
        nullableListOfStringAdapter.toJson(writer, event.threadList)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("MindMapBlockMenuEvent").append(')')
    }
}
