/*
 * Three command kinds, each paired with a lowercase string value.
 */
package com.obnevio.verse.editor.ce

enum class CommandType(val value: String) {
    INSERT("insert"),
    TRANSFORM("transform"),
    UPDATE("update")
}
