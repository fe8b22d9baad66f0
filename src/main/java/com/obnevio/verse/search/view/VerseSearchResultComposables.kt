/*
 * Builds the search loading page as three nested composable lambdas. themeLambda applies the app
 * theme around surfaceLambda. surfaceLambda draws a full-size white surface around
 * placeholderLambda, which is a 60dp-high loading indicator placed 150dp below the top. Call
 * themeLambda to get the whole page; the inner lambdas supply only part of it.
 */
package com.obnevio.verse.search.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.obnevio.verse.compose.common.VerseSearchLoadingProgress
import com.obnevio.verse.compose.theme.VerseComposeTheme

object VerseSearchResultComposables {

    /**
     * 搜索结果加载中的占位内容
     */
    val placeholderLambda: @Composable () -> Unit = {
        Column(
            Modifier.padding(
                top = 150.dp
            )
        ) {
            VerseSearchLoadingProgress(
                Modifier.height(
                    60.dp
                )
            )
        }
    }

    /**
     * 白色铺满的背景，包裹占位内容
     */
    val surfaceLambda: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.White,
            content = placeholderLambda
        )
    }

    /**
     * 套用应用主题的加载中页面
     */
    val themeLambda: @Composable () -> Unit = {
        VerseComposeTheme(
            content = surfaceLambda
        )
    }

}
