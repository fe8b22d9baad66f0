/*
 * Serializable response holder; quota and limit are strings defaulting to "0".
 */
package com.obnevio.library.bean

import java.io.Serializable

class ServiceData : Serializable {
    var message: String = ""
    var isUpdated: Boolean = false
    var usedQuota: String = "0"
    var uploadLimit: String = "0"
    var code: Int = 0
    var metadata: Material? = null
}
