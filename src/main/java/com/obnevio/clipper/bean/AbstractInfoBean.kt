/*
 * Mutable holder of two Int counts and three text fields, kept by @Keep.
 */
package com.obnevio.clipper.bean

import androidx.annotation.Keep

@Keep
class AbstractInfoBean {
    var imageNum: Int = 0
    var readTime: Int = 0
    var summary: String = ""
    var characterNumber: String = ""
    var evaluationLink: String = ""
}
