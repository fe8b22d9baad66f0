package com.evernote.ui.cooperation.model

/**
 * A space in the spaces trash; selected while checked in selection mode.
 */
class CoSpaceItem(var guid: String, var name: String?) {
    var updateTime = 0L
    var selected = false
}
