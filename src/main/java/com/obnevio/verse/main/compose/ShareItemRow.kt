/*
 * Renders one share-channel row through SpaceSharedMemberItem. Its clicks go through a
 * ShareItemClickWrapper that adds the default-share flag, and an 18 dp transparent Divider follows
 * every row except the last.
 */
package com.obnevio.verse.main.compose

import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.evernote.share.channel.ShareChannel

internal class ShareItemRow(
    private val permissionEnabled: Boolean,
    private val item: ShareChannel,
    private val onShareItemClick: (ShareChannel, Boolean, Boolean) -> Unit,
    private val isDefaultShare: Boolean,
    private val index: Int,
    private val verseShareItemList: List<ShareChannel>
) {
    @Composable
    fun Content() {
        // Reuse the click callback while the handler and the default-share flag are unchanged
        val onClick = remember(onShareItemClick, isDefaultShare) {
            ShareItemClickWrapper(onShareItemClick, isDefaultShare)
        }
        // permissionEnabled is passed straight to the item; this class does not check it.
        SpaceSharedMemberItem(permissionEnabled, item, onClick)
        // Only the last index skips the divider. For a 3-item list, indices 0 and 1 get dividers
        // and index 2 does not.
        if (index != verseShareItemList.size - 1) {
            Divider(
                Modifier.width(18.dp),
                Color.Transparent
            )
        }
    }
}
