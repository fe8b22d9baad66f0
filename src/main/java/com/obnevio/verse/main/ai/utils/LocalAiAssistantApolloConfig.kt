/*
 * Holds a version, environment name and content string; its toString leaves content out.
 */
package com.obnevio.verse.main.ai.utils

import androidx.annotation.Keep

@Keep
data class LocalAiAssistantApolloConfig(
    val version: Int,
    val env: String,
    val content: String,
) {
    override fun toString(): String {
        return "LocalAiAssistantApolloConfig(version=$version, env='$env')"
    }
}
