package vendor.json.model

import org.json.JSONObject

/** Request parameters written as one JSON object (its text is the parameter value). */
class JsonParams {
    private val json = JSONObject()

    fun putString(key: String, value: String?): JsonParams = apply { json.put(key, value) }

    fun putInt(key: String, value: Int): JsonParams = apply { json.put(key, value) }

    override fun toString(): String = json.toString()
}
