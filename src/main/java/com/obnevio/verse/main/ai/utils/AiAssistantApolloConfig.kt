/*
 * Root configuration object holding just the phone section, kept from code shrinking.
 */
package com.obnevio.verse.main.ai.utils

import androidx.annotation.Keep

@Keep
data class AiAssistantApolloConfig(
    val phone: Phone,
)
