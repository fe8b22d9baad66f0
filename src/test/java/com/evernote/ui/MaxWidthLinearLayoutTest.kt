package com.evernote.ui

import android.view.View.MeasureSpec
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The width-capped row measured under a parent that limits its height. */
@RunWith(AndroidHost::class)
class MaxWidthLinearLayoutTest {

    @After
    fun endProcess() {
        org.koin.core.context.stopKoin()
    }

    @Test
    fun aTallChildStaysWithinTheParentsHeight() {
        val layout = MaxWidthLinearLayout(AppGlobals.appContext)
        layout.addView(FrameLayout(AppGlobals.appContext), LayoutParams(LayoutParams.MATCH_PARENT, 500))
        layout.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST))
        assertEquals(300, layout.measuredHeight)
        layout.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY))
        assertEquals(200, layout.measuredHeight)
    }
}
