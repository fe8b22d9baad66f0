/*
 * Mutable holder for one vocabulary entry with creation and update timestamps; @Keep stops
 * shrinking tools removing or renaming it.
 */
package com.obnevio.vocabulary.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class ServerVocabularyPro: Serializable {
    var content: String? = null
    var createTime = 0L
    var guid = ""
    var hash: String? = null
    var isActive = false
    var language = 0
    var name: String? = null
    var updateTime = 0L
}
