/*
 * Checks the page pager's adapter. After loadPages(null), adding a blank page grows the list by
 * one row inserted at its end. The observer is registered after loading, so it records only the
 * insert made by addBlankPage.
 */
package com.evernote.eninkcontrol.pageview

import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.obnevio.verse.AndroidHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The pen pages' pager: the pages shown one under another, a blank page added at the end. */
@RunWith(AndroidHost::class)
class HuaWeiParentViewTest {
    @After
    fun endProcess() {
        // Stops the global Koin context after the test.
        org.koin.core.context.stopKoin()
    }

    @Test
    fun addedBlankPageIsANewRowOfTheList() {
        val view = HuaWeiParentView(ApplicationProvider.getApplicationContext())
        // Loading with null leaves one item, as the count of 2 after a single insert shows.
        view.loadPages(null)
        val inserted = mutableListOf<Pair<Int, Int>>()
        view.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                inserted += positionStart to itemCount
            }
        })

        view.addBlankPage()

        assertEquals(2, view.adapter!!.itemCount)
        // Exactly one insert was seen: one item at position 1, after the existing page.
        assertEquals(listOf(1 to 1), inserted)
    }
}
