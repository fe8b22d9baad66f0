/*
 * Enum naming the two awareness user kinds, with @Keep guarding it against shrinking.
 */
package com.obnevio.verse.editor.ce.event

import androidx.annotation.Keep

@Keep
enum class AwarenessUserType {
    // 匿名用户
    ANONYMITY,

    // 印象笔记用户
    YX_USER
}
