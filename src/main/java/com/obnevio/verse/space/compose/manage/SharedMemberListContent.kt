/*
 * Fills a lazy list with one row per share channel, giving every row the same checked flag and
 * forwarding a row's click, together with shareUrl, to onShareItemClick. Instances serve as a
 * LazyListScope builder, so invoke adds all the items each time the list content is rebuilt.
 */
package com.obnevio.verse.space.compose.manage

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Divider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.obnevio.verse.main.compose.SpaceSharedMemberItem
import com.evernote.share.channel.ShareChannel

internal class SharedMemberListContent(
    private val verseShareItemList: List<ShareChannel>,
    private val checked: Boolean,
    private val onShareItemClick: (ShareChannel, String) -> Unit,
    private val shareUrl: String,
) : (LazyListScope) -> Unit {


    override fun invoke(scope: LazyListScope) {
        // Each drawableId becomes the item key, so ids must be distinct within the list; a
        // contentType of Unit puts every row in one reuse pool.
        verseShareItemList.forEachIndexed { index, shareItem ->
            scope.item(
                key = shareItem.drawableId,
                contentType = Unit
            ) {
                // Remembered against the callback and URL, so the row gets the same lambda across
                // recompositions until either changes; the Boolean the row reports is ignored, and
                // the channel it passes is forwarded with shareUrl.
                val onShareBtnClick: (ShareChannel, Boolean) -> Unit =
                    remember(onShareItemClick, shareUrl) {
                        {
                                shareItem, _ ->
                            onShareItemClick(shareItem, shareUrl)
                        }
                    }
                SpaceSharedMemberItem(
                    checked,
                    shareItem,
                    onShareBtnClick
                )
                // Transparent divider used as spacing between items
                if (index != verseShareItemList.size - 1) {
                    // With three channels, dividers follow only the first and second rows.
                    Divider(modifier = Modifier.width(18.dp), color = Color.Transparent)
                }
            }
        }
    }
}
