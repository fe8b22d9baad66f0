/*
 * Serializable base record of a key-value entry with an id and creation and update times, extended
 * by VocabularyPro.
 */
package com.obnevio.everscan.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
open class Vocabulary : Serializable {

    var id: String? = null
    var key: String? = null
    var value: String? = null
    var create_time: Long = 0
    var update_time: Long = 0

    /**
     * Prints only id, key and value, leaving out both timestamps.
     */
    override fun toString(): String {
        return "Recording: {" +
                "id=" + id +
                ", key=" + key +
                ", value=" + value +
                '}'
    }
}
