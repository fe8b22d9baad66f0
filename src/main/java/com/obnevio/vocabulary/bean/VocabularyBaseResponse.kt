/*
 * Carries a success flag and update time, defaulting to false and zero.
 */
package com.obnevio.vocabulary.bean

import androidx.annotation.Keep

@Keep
class VocabularyBaseResponse {
    var success = false
    var updateTime = 0L
}
