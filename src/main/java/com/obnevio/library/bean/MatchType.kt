/*
 * Each constant pairs a match kind with a fixed string held in value.
 */
package com.obnevio.library.bean

enum class MatchType(val value: String) {
    TITLE("material_title"),
    CONTENT("resource_text")
}
