/*
 * Header row for the paged member list that offers a retry, asking the paging items to retry the
 * load that failed.
 */
package com.obnevio.verse.main.member.compose

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.obnevio.verse.compose.common.VerseCommonListHeadOrFootRetry
import verse.model.VerseMember

internal class MemberListHeadRetry(private val noteMembers: LazyPagingItems<VerseMember>) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // Padding of 16dp above and below around a fixed 30dp height gives the row a 62dp
        // footprint, matching the footer retry row.
        VerseCommonListHeadOrFootRetry(
            Modifier.padding(top = 16.dp, bottom = 16.dp).height(30.dp)
        ) { noteMembers.retry() }
    }


}
