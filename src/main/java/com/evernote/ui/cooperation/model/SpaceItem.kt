package com.evernote.ui.cooperation.model

/**
 * A row of a space list: a space, or a notebook (type 0) or note (type 1) inside a space.
 */
class SpaceItem {
    var guid: String = ""
    var name: String? = null
    var type = 0
    var spaceId: String = ""
    var spaceName: String? = null
    /** For a notebook row, its name; for a note row, its notebook guid. */
    var extra: String? = null
    var recentTime = 0L
    var updateTime = 0L
    var active = true
}
