/*
 * Holds optional scenario name, Description and request id, null by default.
 */
package com.obnevio.verse.editor.ce.javascript.initializers

import androidx.annotation.Keep

@Keep
data class PrevRequestInfo(
    val scenarioName: String? = null,
    val description: Description? = null,
    val requestId: String? = null
)
