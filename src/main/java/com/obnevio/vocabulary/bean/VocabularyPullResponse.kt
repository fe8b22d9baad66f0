/*
 * Page of entries with a hasMore flag; words stays null until assigned.
 */
package com.obnevio.vocabulary.bean

import androidx.annotation.Keep

@Keep
class VocabularyPullResponse {
    var hasMore = false
    var updateTime = 0L
    var words: ArrayList<ServerVocabularyPro>? = null
}
