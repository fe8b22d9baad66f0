/*
 * Connection-check payload; both fields are nullable, and @Keep stops shrinking from renaming
 * them.
 */
package com.obnevio.c2t.bean

import androidx.annotation.Keep

@Keep
data class C2tCheckConnectionDataBean(
    val hasConnection: Boolean?,
    val fullName: String?
)
