package com.obnevio.verse.main.compose

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.evernote.share.channel.ShareChannel

/**
 * Lazy-list item content for one share channel: the channel row, followed by a spacer divider
 * except after the last item.
 */
internal class ShareItemRow(
    private val permissionEnabled: Boolean,
    private val item: ShareChannel,
    private val onShareItemClick: (ShareChannel, Boolean, Boolean) -> Unit,
    private val isDefaultShare: Boolean,
    private val dirtyFlags: Int,
    private val index: Int,
    private val verseShareItemList: List<ShareChannel>
) : Function3<LazyItemScope, Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(lazyItemScope: LazyItemScope, composer: Composer, i: Int) {
        // Skips recomposition only when the change bits report no changed parameters and the
        // composer allows skipping.
        if ((i and 81) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1212329721,
                    i,
                    -1,
                    "com.obnevio.verse.main.compose.NoteSharedMemberContent.<anonymous>.<anonymous>.<anonymous> (HomeBottomSheetShareScreen.kt:595)"
                )
            }
            val enabled = permissionEnabled
            val shareItem = item
            val onClick = onShareItemClick
            val defaultShareEnabled = isDefaultShare
            val isDefaultShare1 = isDefaultShare
            val onShareItemClick1 = onShareItemClick
            // Reuse the click callback while the handler and the default-share flag are unchanged
            composer.startReplaceableGroup(511388516)
            // Both inputs are checked on every pass; use of "or" rather than "||" keeps both
            // changed() calls running so the composer's slot state stays aligned.
            val invalid =
                composer.changed(onClick) or composer.changed(defaultShareEnabled)
            var rememberedValue: Any? = composer.rememberedValue()
            // A fresh wrapper is built on first composition or when either captured value changes;
            // otherwise the cached instance is reused.
            if (invalid || rememberedValue === Composer.Companion.Empty) {
                rememberedValue =
                    ShareItemClickWrapper(onShareItemClick1, isDefaultShare1)
                composer.updateRememberedValue(rememberedValue)
            }
            composer.endReplaceableGroup()
            spaceSharedMemberItem(
                enabled,
                shareItem,
                rememberedValue as (ShareChannel, Boolean) -> Unit,
                composer,
                dirtyFlags shr 6 and 14,
                0
            )
            // A divider follows every item but the last; with n items, indexes 0 to n-2 get one.
            if (index != verseShareItemList.size - 1) {
                Divider(
                    Modifier.width(18.dp),
                    Color.Transparent
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
                return
            }
            return
        }
        composer.skipToGroupEnd()
    }
}
