/*
 * Wraps a list of guid strings; being a data class, it gets value equality and copy.
 */
package com.obnevio.vocabulary.bean

import androidx.annotation.Keep

@Keep
data class VocabularyDeleteRequest(
    var guids: List<String>
)
