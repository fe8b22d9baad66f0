/*
 * Describes the pages of the start-up pager: each constant pairs a title string, a description
 * string and a picture resource, and sets the font size used for its description text.
 */
package com.obnevio.verse.startup.utils

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.obnevio.verse.R

/**
 * Describe : startUpViewPager data
 */
enum class StartUpPage(
    @StringRes var title: Int,
    @StringRes var desc: Int,
    @DrawableRes var drawableId: Int,
    val descFontSize: TextUnit = 15.sp,
) {
    /**
     * Pages 1 to 4 pass three arguments and so keep the default 15.sp description size.
     */
    PAGE_1(
        R.string.start_up_page_1_title_text,
        R.string.start_up_page_1_content_text,
        R.mipmap.pic_start_up_page_1
    ),
    PAGE_2(
        R.string.start_up_page_2_title_text,
        R.string.start_up_page_2_content_text,
        R.mipmap.pic_start_up_page_2
    ),
    PAGE_3(
        R.string.start_up_page_3_title_text,
        R.string.start_up_page_3_content_text,
        R.mipmap.pic_start_up_page_3
    ),
    PAGE_4(
        R.string.start_up_page_4_title_text,
        R.string.start_up_page_4_content_text,
        R.mipmap.pic_start_up_page_4
    ),
    /**
     * The only page that passes a fourth argument, shrinking its description text to 14.sp.
     */
    PAGE_5(
        R.string.start_up_page_5_content_title,
        R.string.start_up_page_5_content_text,
        R.mipmap.pic_start_up_page_5,
        14.sp
    ),
}
