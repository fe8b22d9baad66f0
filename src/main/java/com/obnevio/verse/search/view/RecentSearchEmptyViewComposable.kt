/*
 * Returns a composable lambda that draws, inside the app theme, a 184dp empty-state picture above
 * the recent-search empty message, reading the string through the given view's resources.
 */
package com.obnevio.verse.search.view

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.obnevio.verse.R
import com.obnevio.verse.compose.common.CommonEmptyContent
import com.obnevio.verse.compose.theme.VerseComposeTheme

@JvmSynthetic
internal fun RecentSearchEmptyViewComposable(view: ComposeView) = @Composable {
  VerseComposeTheme {
    CommonEmptyContent(
      modifier = Modifier.size(184.dp),
      spaceModifier = Modifier.height(0.dp),
      contentPainter = painterResource(id = R.drawable.search_no_result),
      contentText = view.resources.getString(R.string.search_recent_empty)
    )
  }
}
