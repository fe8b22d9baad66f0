package com.evernote.ui.cooperation.model

/**
 * The header of a section of search results: its icon and title.
 */
class SectionHeaderItem {
    @JvmField
    var iconRes = 0
    @JvmField
    var title: String? = null
}
