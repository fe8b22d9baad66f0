/*
 * Receives the space item of each tapped row in the trash list.
 */
package com.evernote.ui.cooperation.itemview

import com.evernote.ui.cooperation.model.CoSpaceItem

interface ItemClickListener {
    fun onItemClick(data: CoSpaceItem)
}
