/*
 * Drives FocusActivity the way the tomato tab launches it. A plain Activity calls
 * FocusActivity.start, and the intent it sends is replayed into a Robolectric controller. Time is
 * then advanced on the main looper to cross timer ends, or buttons are clicked. The controller is
 * kept in a field so that teardown destroys it.
 */
package com.obnevio.task.tomato.focus

import android.os.Looper
import android.os.SystemClock
import com.obnevio.task.tomato.TomatoManager
import com.obnevio.task.tomato.bean.TomatoConfig
import com.obnevio.task.tomato.bean.TomatoState
import com.obnevio.task.tomato.store.TomatoConfigStore
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode

/** The focus clock, started as the tomato tab's Start focus starts it (its clock loads the font asset: native graphics). */
@RunWith(AndroidHost::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FocusActivityTest {
    /**
     * This is nullable so teardown still works when a test fails before building the screen.
     */
    private var screen: ActivityController<FocusActivity>? = null

    @After
    fun endProcess() {
        // The safe calls make teardown do nothing when no screen was built.
        screen?.pause()?.stop()?.destroy()
        org.koin.core.context.stopKoin()
    }

    /** The device's clock is set to today, so the tally the clock stores counts as today's. */
    @Test
    fun aFocusAndItsAutomaticRestEndOnTheRestFinishedScreenWithOneTomatoForToday() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        // Focus and rest last 60 each, and autoRest makes the rest begin without a tap once the
        // focus ends.
        TomatoConfigStore.save(TomatoConfig(focusDuration = 60, restDuration = 60, autoRest = true))
        // A bare Activity stands in for the tab, so Robolectric records the intent that start
        // sends.
        val tab = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        FocusActivity.start(tab, TomatoState.TOMATO_READY, null)
        // The recorded intent carries the extras that start put in, so the clock begins in the
        // state given to start.
        screen = Robolectric.buildActivity(FocusActivity::class.java, shadowOf(tab).nextStartedActivity).setup()

        // Each 61-second advance passes a 60-second timer by one second: the first ends the focus,
        // and autoRest starts the rest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)) // the focus ends, the rest starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)) // the rest ends

        // A single finished focus should count as one tomato for today.
        assertEquals("today's tomatoes", 1, TomatoManager.loadTodayCount().pomodoro)
        assertNotNull("the rest finished screen", screen!!.get().findViewById(R.id.btn_rest_finish_keep))
    }

    @Test
    fun aPausedFocusStaysOnThePauseScreenWhenTheScreenIsRecreated() {
        val tab = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        FocusActivity.start(tab, TomatoState.TOMATO_READY, null)
        screen = Robolectric.buildActivity(FocusActivity::class.java, shadowOf(tab).nextStartedActivity).setup()

        // The click goes straight to the view, and the idle that follows runs whatever the click
        // posted.
        screen!!.get().findViewById<android.view.View>(R.id.btn_pause).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        screen!!.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        assertNotNull("the pause screen", screen!!.get().findViewById(R.id.btn_continue))
    }
}
