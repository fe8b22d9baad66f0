/*
 * Renders the page shown when a search returns nothing. It uses the app theme, a full-size white
 * surface and a 60dp top offset. Every visual choice compares fragment.searchType to
 * SearchType.SearchTypeTag by identity. A tag search gets the tag image at 84dp, a 50dp-tall
 * content area, the tag empty text and centered alignment. Any other type gets the general image
 * and text, aligned to the top.
 */
package com.obnevio.verse.search.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.obnevio.verse.R
import com.obnevio.verse.compose.common.CommonEmptyContent
import com.obnevio.verse.compose.theme.VerseComposeTheme
import search.SearchType

/**
 * 搜索结果为空时的页面，标签搜索与普通搜索使用不同的图片、尺寸、文案和对齐方式
 */
@Composable
internal fun EmptyViewComposable(
    fragment: VerseSearchResultFragment,
    view: ComposeView
) {
    VerseComposeTheme {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.White
        ) {
            // The 60dp top padding applies to both search types; only the content inside the
            // column changes.
            Column(
                modifier = Modifier.padding(top = 60.dp)
            ) {
                // For a non-tag search the image box is 184dp and its 40dp top padding sits inside
                // that size. The outer height is 0dp. The text is read through the ComposeView's
                // resources.
                CommonEmptyContent(
                    contentPainter = painterResource(
                        id = if (fragment.searchType === SearchType.SearchTypeTag) R.drawable.ic_tag_no_data else R.drawable.search_no_result
                    ),
                    imgModifier = if (fragment.searchType === SearchType.SearchTypeTag) Modifier.size(
                        84.dp
                    ) else Modifier.size(
                        184.dp
                    ).padding(
                        top = 40.dp
                    ),
                    modifier = Modifier.height(
                        (if (fragment.searchType === SearchType.SearchTypeTag) 50 else 0).dp
                    ),
                    contentText = view.resources.getString(
                        if (fragment.searchType === SearchType.SearchTypeTag) R.string.search_tag_empty_result else R.string.search_normal_empty_result
                    ),
                    contentAlignment = if (fragment.searchType === SearchType.SearchTypeTag) Alignment.Center else Alignment.TopCenter
                )
            }
        }
    }
}
