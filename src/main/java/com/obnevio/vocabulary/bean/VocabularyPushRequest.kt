/*
 * Data class wrapping the ServerVocabularyPro entries to send, with value equality.
 */
package com.obnevio.vocabulary.bean

import androidx.annotation.Keep

@Keep
data class VocabularyPushRequest(
    var words: List<ServerVocabularyPro>
)
