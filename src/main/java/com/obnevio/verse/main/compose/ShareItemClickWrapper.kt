/*
 * Adapts a two-argument share-item click to the three-argument handler by appending the
 * default-share flag captured at construction.
 */
package com.obnevio.verse.main.compose

import com.evernote.share.channel.ShareChannel

internal class ShareItemClickWrapper(
    private val onShareItemClick: (ShareChannel, Boolean, Boolean) -> Unit,
    private val isDefaultShare: Boolean
) : (ShareChannel, Boolean) -> Unit {
    override fun invoke(verseShareItemInfo: ShareChannel, isChecked: Boolean) {
        onShareItemClick(verseShareItemInfo, isChecked, isDefaultShare)
    }
}
