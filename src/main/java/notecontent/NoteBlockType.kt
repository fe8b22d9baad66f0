/*
 * Maps note block kinds to their type strings and looks up a kind from a string. Lookups compare
 * with TextUtils.equals, so matching is exact and case-sensitive, and a null type matches no
 * constant.
 */
package notecontent

import android.text.TextUtils

enum class NoteBlockType(val type: String) {
    TABLE("table"),
    SMART_TABLE("smarttable"),
    BOOKMARK("bookmark"),
    CALLOUT("callout"),
    CODE_BLOCK("codeblock"),
    PARAGRAPH("p"),
    IMAGE("image"),
    IMG("img"),
    FILE("file"),
    AUDIO("audio"),
    VIDEO("video"),
    BLOCK_QUOTE("blockquote"),
    HEADER1("h1"),
    HEADER2("h2"),
    HEADER3("h3"),
    TODOLIST("todolist"),
    OL("ol"),
    UL("ul"),
    ONLINE_VIDEO("onlinevideo"),
    MATH_BLOCK("mathblock"),
    MIND_MAP_OUTLINE_BLOCK("mind_outline_block"),
    LINK_NOTE("linknote"),
    BAIDU_MAP("baidumap"),
    BAIDU_PAN("baidupan"),
    IMG_LAYOUT("imglayout"),
    UNKNOWN("unknown");

    companion object {
        fun checkType(type: String?) {
            val enums = values()
            for (noteBlockType in enums) {
                if (TextUtils.equals(type, noteBlockType.type)) {
                    return
                }
            }
        }

        /**
         * Unmatched or null input falls back to UNKNOWN. For example, "h1" returns HEADER1, but
         * "H1" returns UNKNOWN.
         */
        fun fromTypeName(type: String?): NoteBlockType =
            values().firstOrNull { TextUtils.equals(type, it.type) } ?: UNKNOWN
    }
}
