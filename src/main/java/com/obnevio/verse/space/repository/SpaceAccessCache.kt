/*
 * Keeps the last enabled and disabled note and link groups of each space in a concurrent map, and
 * answers whether a guid is listed as disabled or as enabled.
 */
package com.obnevio.verse.space.repository

import com.obnevio.verse.datalayer.model.rsp.GetNoteGroupByIsEnabledParameterAsyncRsp

/**
 * Enabled/disabled note groups of each space, as the data layer last reported them.
 */
class SpaceAccessCache {
    val contentsBySpace: MutableMap<String, GetNoteGroupByIsEnabledParameterAsyncRsp.Content> =
        java.util.concurrent.ConcurrentHashMap()

    fun isDisabled(spaceGuid: String, guid: String): Boolean {
        // An unknown space answers false here and in isEnabled, so a guid can then be neither
        // enabled nor disabled.
        val content = contentsBySpace[spaceGuid] ?: return false
        return guid in content.disabledNoteList || guid in content.disabledLinkList
    }

    fun isEnabled(spaceGuid: String, guid: String): Boolean {
        val content = contentsBySpace[spaceGuid] ?: return false
        return guid in content.enabledNoteList || guid in content.enabledLinkList
    }
}
