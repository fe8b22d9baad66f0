/*
 * Header list item that shows a loading progress indicator on the modifier the caller passes in.
 */
package com.obnevio.verse.main.member.compose

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obnevio.verse.compose.common.VerseLoadingProgress

internal class MemberListHeadSpacer(private val modifier: Modifier) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // The 50dp height is chained after the caller's modifier, so any size the caller has
        // already fixed still constrains it first.
        VerseLoadingProgress(
            modifier.height(50.dp)
        )
    }

}
