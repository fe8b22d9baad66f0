package jsonadapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson
import engine.EditorEngine

/** Moshi adapters for the editor's own value types: an editor engine travels as its [EditorEngine.id]. */
class EditorJsonAdapters {

    @FromJson
    fun engineFromJson(id: String): EditorEngine =
        EditorEngine.values().firstOrNull { it.id == id } ?: throw JsonDataException("Unknown editor engine $id")

    @ToJson
    fun engineToJson(engine: EditorEngine): String = engine.id
}
