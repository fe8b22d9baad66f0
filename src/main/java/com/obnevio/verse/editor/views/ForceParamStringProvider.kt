package com.obnevio.verse.editor.views

import account.JsonBuilder

// Builds the parameter string with "force" set to true.
internal object ForceParamStringProvider : () -> String {

    /**
     * Each call builds a fresh JSON string holding only the "force" flag.
     */
    override fun invoke(): String {
        val builder = JsonBuilder.create()
        builder.put(true, "force")
        return builder.build().toString()
    }
}
