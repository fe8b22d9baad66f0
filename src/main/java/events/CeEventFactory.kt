package events

import bridge.BaseError
import com.obnevio.verse.editor.fragment.ai.model.AiError
import com.obnevio.verse.editor.fragment.ai.model.AiStatusChange
import org.json.JSONObject

/**
 * Builds the AI page's events from their JSON: an error carries a code, a status change a status.
 * Anything else gives null.
 */
object CeEventFactory {

    fun create(eventName: String, info: String?): BaseError? {
        val json = JSONObject(info ?: return null)
        return when {
            json.has("code") -> AiError(json.getInt("code"), json.optString("message"))
            json.has("status") -> AiStatusChange(json.getString("status"), json.optString("requestId"))
            else -> null
        }
    }
}
