/*
 * Extends Vocabulary with letter, language, sync time, source device, resource hash and
 * pronunciation flags, and stays serializable.
 */
package com.obnevio.everscan.bean

import androidx.annotation.Keep

import java.io.Serializable

/**
 * 词库描述
 */
@Keep
open class VocabularyPro : Vocabulary(), Serializable {

    var letter: String? = null
    var sync_time: Long = 0
    var is_structure: Int = 0
    var language: Int = 0
    var american: Boolean = false
    var british: Boolean = false
    var source_device: Int = 0
    var resource_hash: String? = null
    /**
     * Only dirty and active start true; the other added fields start false, zero or null.
     */
    var dirty = true
    var active = true
}
