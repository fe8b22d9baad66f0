/*
 * Produces a lazy-list item body that draws VerseCommonListHeadOrFootRetry, padded 16.dp above and
 * below and held to a 30.dp height.
 */
package com.obnevio.verse.space.compose.member

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.obnevio.verse.compose.common.VerseCommonListHeadOrFootRetry
import verse.model.VerseMember

/**
 * Its text click triggers retry on the captured LazyPagingItems, so Paging re-runs the failed page
 * load instead of reloading the whole list.
 */
internal fun MemberListHeadRetry(spaceMembers: LazyPagingItems<VerseMember>): @Composable LazyItemScope.() -> Unit = {
    VerseCommonListHeadOrFootRetry(
        modifier = Modifier
            .padding(top = 16.dp, bottom = 16.dp)
            .height(30.dp),
        onTextClicked = {
            spaceMembers.retry()
        }
    )
}
