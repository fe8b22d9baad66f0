/*
 * Holds a share response's code and url, both empty by default.
 */
package com.evernote.task.model

import androidx.annotation.Keep

@Keep
class TaskShareBean {
    var code: String = ""
    var url: String = ""
}
