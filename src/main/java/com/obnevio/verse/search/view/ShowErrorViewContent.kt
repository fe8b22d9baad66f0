/*
 * Draws a full-size white error screen for the search result fragment, with a retry action that
 * calls refresh on the fragment's adapter. The message string is read through the compose view's
 * resources. The content starts 40 dp below the top. The message is centred for tag searches and
 * top-centred for every other search type.
 */
package com.obnevio.verse.search.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import com.obnevio.verse.R
import com.obnevio.verse.compose.common.VerseCommonContentFailedWithRetry
import com.obnevio.verse.compose.theme.VerseComposeTheme
import search.SearchType

/**
 * Holds the ComposeView only to read string resources. Implementing the composable function type
 * lets an instance be passed wherever composable content is expected.
 */
internal class ShowErrorViewContent(private val view: ComposeView, val fragment: VerseSearchResultFragment) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        VerseComposeTheme {
            Surface(modifier = Modifier.fillMaxSize(), color = Color.White) {
                Column(
                    modifier = Modifier.padding(top = 40.dp),
                    verticalArrangement = Arrangement.Top,
                ) {

                    VerseCommonContentFailedWithRetry(
                        contentText = view.resources.getString(R.string.search_tag_error),
                        contentAlignment = if (fragment.searchType == SearchType.SearchTypeTag) {
                            Alignment.Center
                        } else {
                            Alignment.TopCenter
                        },
                        onRetryClicked = {
                            fragment.adapter.refresh()
                        }
                    )
                }
            }
        }
    }
}
