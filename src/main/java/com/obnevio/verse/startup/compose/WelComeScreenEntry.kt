/*
 * Draws a swipeable start-up guide over a full-screen background: an indicator row above a
 * horizontal pager whose pages come from a list of StartUpPage entries, plus one extra closing
 * page. WelComeScreenEntry creates one pager state and shares it between the indicator and the
 * pager. It sends each page index either to WelComePagerItem for a list entry or to
 * WelComePagerEndScreen for the final index. The end screen's button hands control back through
 * the caller's onStartUpCompleted lambda.
 */
package com.obnevio.verse.startup.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState
import com.obnevio.verse.R
import com.obnevio.verse.compose.theme.VerseColorPalette
import com.obnevio.verse.startup.utils.StartUpPage

/**
 * 欢迎页引导页面
 */
@Composable
fun WelComeScreenEntry(statusBarHeight: Dp, pages: List<StartUpPage>, onStartUpCompleted: () -> Unit) {
    // The background painter is applied before the status-bar padding, so it covers the whole
    // screen, under the status bar too, while the content starts below it; FillBounds stretches
    // the image without keeping its aspect ratio.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .paint(
                painter = painterResource(id = R.mipmap.bg_verse_guide),
                contentScale = ContentScale.FillBounds
            )
            .padding(top = statusBarHeight),
        verticalArrangement = Arrangement.Top
    ) {
        // The same state object drives both the indicator and the pager, so the highlighted bar
        // follows each swipe and survives recomposition.
        val pagerState = rememberPagerState()
        // One extra page is reserved for the end screen: three entries give a count of 4, where
        // indices 0 to 2 map to pages[0..2] and index 3 shows the end screen; an empty list gives
        // a count of 1, showing only the end screen.
        val count = pages.size + 1
        // Bars are 8 by 2 dp rectangles with 4 dp spacing; the current page is drawn in the
        // primary text color and the others in the surface variant color.
        HorizontalPagerIndicator(
            pagerState = pagerState,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 40.dp),
            activeColor = VerseColorPalette.textPrimary,
            inactiveColor = VerseColorPalette.getSurfaceVariant(),
            indicatorWidth = 8.dp,
            indicatorHeight = 2.dp,
            spacing = 4.dp,
            indicatorShape = RectangleShape
        )

        // Zero content padding and item spacing make each page span the full width, with no
        // neighbouring page peeking in.
        HorizontalPager(
            count = count,
            state = pagerState,
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 30.dp),
            contentPadding = PaddingValues(
                horizontal = 0.dp
            ),
            itemSpacing = 0.dp
        ) { pageIndex ->
            if (pageIndex == count - 1) {
                // 最后一页显示欢迎页最后一页
                WelComePagerEndScreen(modifier = Modifier.fillMaxSize(), onStartUpCompleted = onStartUpCompleted)
            } else {
                // 欢迎页引导页面
                val startUpItemInfo = pages[pageIndex]
                // The index here is always below pages.size because the last index is taken by the
                // branch above; each page passes its own descFontSize, overriding the 15.sp
                // default.
                WelComePagerItem(startUpItemInfo, modifier = Modifier.fillMaxSize(), startUpItemInfo.descFontSize)
            }

        }
    }
}

/**
 * 欢迎页面引导页面
 *
 * @param itemInfo   相关的信息
 */
@Composable
fun WelComePagerItem(
    itemInfo: StartUpPage,
    modifier: Modifier = Modifier,
    descTextFontSize: TextUnit = 15.sp
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title is limited to one line, so longer text is cut off.
        Text(
            text = stringResource(id = itemInfo.title),
            modifier = Modifier
                .fillMaxWidth(),
            color = VerseColorPalette.textPrimary,
            fontSize = 24.sp,
            fontWeight = FontWeight.W500,
            textAlign = TextAlign.Center,
            maxLines = 1
        )
        // The description keeps 34 dp side margins and at most two lines; its size comes from the
        // caller.
        Text(
            text = stringResource(id = itemInfo.desc),
            modifier = Modifier
                .padding(start = 34.dp, top = 12.dp, end = 34.dp, bottom = 0.dp)
                .fillMaxWidth(),
            color = VerseColorPalette.textSecondary,
            fontSize = descTextFontSize,
            fontWeight = FontWeight.W400,
            textAlign = TextAlign.Center,
            maxLines = 2
        )

        // As the last child, the image gets the remaining height; FillWidth scales it to the
        // column width and TopStart pins its top edge, so a tall image overflows at the bottom and
        // is clipped there.
        Image(
            painter = painterResource(id = itemInfo.drawableId),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 30.dp)
                .fillMaxSize(),
            alignment = Alignment.TopStart,
            contentScale = ContentScale.FillWidth
        )
    }
}

/**
 * 欢迎页面最后一个Pager
 */
@Composable
fun WelComePagerEndScreen(modifier: Modifier = Modifier, onStartUpCompleted: () -> Unit) {
    ConstraintLayout(
        modifier = modifier,
    ) {
        val (logo, title, startButton) = createRefs()
        // Linking the logo to all four parent edges centers the logo alone; the title and button
        // hang below it, so the group as a whole sits below center.
        Image(
            painter = painterResource(id = R.mipmap.pic_logo_verse),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(logo) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .size(144.dp, 30.dp),
            contentScale = ContentScale.FillBounds,
            colorFilter = ColorFilter.tint(VerseColorPalette.textPrimary)
        )

        Text(
            text = stringResource(id = R.string.start_up_title),
            modifier = Modifier
                .constrainAs(title) {
                    // The 30 dp gap under the logo comes from padding inside the title's own
                    // bounds, not from a constraint margin.
                    top.linkTo(logo.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .padding(top = 30.dp),
            color = VerseColorPalette.textPrimary,
            fontSize = 24.sp,
            fontWeight = FontWeight.W200,
            textAlign = TextAlign.Center
        )

        // This button is the only place in these composables that calls onStartUpCompleted.
        TextButton(
            onClick = {
                // 点击开始使用
                onStartUpCompleted.invoke()
            },
            modifier = Modifier
                .constrainAs(startButton) {
                    // Unlike the title, this gap is a constraint margin, so the button's own
                    // bounds start 30 dp below the title.
                    top.linkTo(title.bottom, margin = 30.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .background(VerseColorPalette.textPrimary, RoundedCornerShape(25.dp))
                .size(160.dp, 50.dp),
            content = {
                Text(
                    text = stringResource(id = R.string.start_using_for_freeLatest),
                    color = VerseColorPalette.getWhite(),
                    fontSize = 14.sp
                )

            },
        )
    }
}
