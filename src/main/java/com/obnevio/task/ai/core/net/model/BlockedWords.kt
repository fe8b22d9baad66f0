package com.obnevio.task.ai.core.net.model

import androidx.annotation.Keep

/**
 * Word filtering information in completion text result.
 */
@Keep
data class BlockedWords(
        var beginPosition: Int,
        var endPosition: Int,
        var matchItem: String
)
