/*
 * Builds the JavaScript that starts the editor: it logs a start message, serializes the setup with
 * Gson into a call to objectName.setup(), then appends any extra script. The one-argument overload
 * targets object EN and appends resize handling, the copy handler and version reporting.
 */
package com.obnevio.verse.editor.ce.javascript.initializers

import com.google.gson.Gson

object CEInitHelper {

    fun getCEInitScript(setup: CommonEditorSetup): String {
        return getCEInitScript(
            setup,
            "EN",
            """
                function handleResize() {
                    noteEditor.onWebViewResized();
                }
                window.addEventListener("resize", handleResize);

                EN.setupCopyHandler();

                noteEditor.setVersion(EN.getVersion());

                console.log("Done initializing EN");
            """.trimIndent()
        )
    }
    
    fun getCEInitScript(
        setup: CommonEditorSetup,
        objectName: String,
        scriptAfterSetup: String? = null,
    ): String {
        return StringBuilder().apply {
            appendLine("console.log(\"Start initializing EN for CE\");")
            append("$objectName.setup(")
            // Gson emits a JSON object literal, which is valid inline JavaScript.
            append(Gson().toJson(setup))
            appendLine(");")
            scriptAfterSetup?.let { append(it) }
        }.toString()
    }
}
