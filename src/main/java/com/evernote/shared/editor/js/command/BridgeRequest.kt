package com.evernote.shared.editor.js.command

import org.json.JSONObject
import java.util.concurrent.atomic.AtomicInteger

/**
 * One call into the editor page: [toString] is the script that runs [command] with its argument
 * through the page object named after the bridge; the page answers through the bridge's
 * onResult with the same [id].
 */
class BridgeRequest private constructor(val id: Int, private val bridgeName: String, private val command: JsCommand, private val argument: Any?) {

    override fun toString(): String =
        "$bridgeName.execute($id, ${JSONObject.quote(command.name)}, ${literal(argument)});"

    private fun literal(value: Any?): String = when (value) {
        null -> "null"
        is String -> JSONObject.quote(value)
        else -> JSONObject.wrap(value)?.toString() ?: "null"
    }

    companion object {
        private val nextId = AtomicInteger()

        fun create(command: JsCommand, jsCallback: String?, bridgeName: String) =
            BridgeRequest(nextId.incrementAndGet(), bridgeName, command, jsCallback)

        fun create(command: JsValueCommand, jsValue: Any?, bridgeName: String) =
            BridgeRequest(nextId.incrementAndGet(), bridgeName, command, jsValue)
    }
}
