/*
 * Serializable record holding an id, a nullable name, and british and american integers, all zero
 * by default.
 */
package com.obnevio.everscan.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class Pronunciation : Serializable {
    var id: Long = 0
    var name: String? = null
    var british = 0
    var american = 0
}
