/*
 * Error view for a failed member load, showing an icon, a message and a retry button that reloads
 * the list from the start. It is the content lambda of an AnimatedVisibility, so the caller
 * controls when it shows.
 */
package com.obnevio.verse.main.member.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.paging.compose.LazyPagingItems
import com.obnevio.verse.R
import com.obnevio.verse.compose.common.VerseCommonContentFailedWithRetry
import com.obnevio.verse.compose.theme.VerseDimens
import verse.model.VerseMember

/**
 * 读取协作成员错误的UI
 *
 * @param _verseMembers 协作成员分页数据
 */
internal class MemberLoadFailedContent(private val navigationBarHeight: Dp, private val statusBarHeight: Dp, private val _verseMembers: LazyPagingItems<VerseMember>) : @Composable (AnimatedVisibilityScope) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // Bottom padding is the sum of both system bar heights plus the large spacing size, which
        // raises the content. For example, bars of 48dp and 24dp add 72dp before the large size is
        // added.
        VerseCommonContentFailedWithRetry(
            Modifier.padding(bottom = (navigationBarHeight + statusBarHeight) + VerseDimens.largeSize),
            painterResource(R.drawable.icon_default_failed_to_access),
            true,
            stringResource(R.string.failed_loaded_retry_content),
            stringResource(R.string.failed_loaded_retry_button_content)
        ) {
            // Calling refresh() rather than retry() reloads the whole list instead of only the
            // failed page.
            _verseMembers.refresh()
        }
    }
}
