package com.evernote.android.ce.javascript.initializers

import com.google.gson.Gson

/**
 * Builds the script that sets up the editor with JSON from the given setup.
 */
internal object CEInitHelper {

    /**
     * Returns the CEInit script as a String that is used to initialize the editor.
     */
    fun getCEInitScript(setup: CommonEditorSetup): String {
        // Uses the "EN" object and adds resize and copy handling, then sets the version.
        return getCEInitScript(
                setup,
                "EN",
                /* @formatter:off */
            """function handleResize() {
                |    noteEditor.onWebViewResized();
                |}
                |window.addEventListener("resize", handleResize);
                |
                |EN.setupCopyHandler();
                |
                |noteEditor.setVersion(EN.getVersion());
                |
                |console.log("Done initializing EN");""".trimMargin()
                /* @formatter:on */
        )
    }

    /**
     * Returns the CEInit script for a super note page: the setup carries the paywall limits in
     * its real-time edit settings; without them the plain setup is used.
     */
    fun getCEInitScript(setup: CommonEditorSetup, paywallInfo: SupernotePaywallInfo?): String {
        val withPaywall = paywallInfo?.let { setup.copy(rte = setup.rte.copy(paywallInfo = it)) } ?: setup
        return getCEInitScript(withPaywall)
    }

    /**
     * Returns the CEInit script as a String that is used to initialize the editor.
     */
    fun getCEInitScript(setup: CommonEditorSetup, objectName: String, scriptAfterSetup: String? = null): String {
        // Order matters: setup(...) must run before scriptAfterSetup, which may depend on it. With
        // a null script, only the log line and the setup call are returned.
        return StringBuilder().apply {
            append("console.log(\"Start initializing EN for CE\");").appendLine()
            append("${objectName}.setup(")
            // Gson drops null fields, so they are left out of the setup object.
            append(Gson().toJson(setup))
            append(");").appendLine()
            scriptAfterSetup?.let { append(it) }
        }.toString()
    }
}
