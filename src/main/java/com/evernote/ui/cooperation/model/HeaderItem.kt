package com.evernote.ui.cooperation.model

/**
 * A header row of a space list: a section title, or the sort control of the list.
 */
class HeaderItem {
    var title: String? = null
    var selectable = false
    var headerType = 0
    var sortMode = 0
    @JvmField
    var mode = 0
    @JvmField
    var visible = false
}
