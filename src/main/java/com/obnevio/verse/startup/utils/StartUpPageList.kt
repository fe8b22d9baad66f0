/*
 * Holds the start-up pages in display order, PAGE_1 through PAGE_5.
 */
package com.obnevio.verse.startup.utils

object StartUpPageList {
    private val _pages = arrayListOf(
        StartUpPage.PAGE_1,
        StartUpPage.PAGE_2,
        StartUpPage.PAGE_3,
        StartUpPage.PAGE_4
    ).apply {
        add(StartUpPage.PAGE_5)
    }
    /**
     * Each read returns a fresh copy, so callers cannot change the stored list.
     */
    val pages: List<StartUpPage>
        get() = _pages.toList()
}
