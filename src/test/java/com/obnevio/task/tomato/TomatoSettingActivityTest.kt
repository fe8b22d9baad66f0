package com.obnevio.task.tomato

import android.os.Looper
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.matcher.ViewMatchers.withId
import com.obnevio.task.tomato.dialog.TomatoPickerDialog
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The focus settings that the tomato tab's settings button opens. */
@RunWith(AndroidHost::class)
class TomatoSettingActivityTest {
    @After
    fun endProcess() {
        org.koin.core.context.stopKoin()
    }

    @Test
    fun theFocusLengthPickerClosesWhenTheScreenIsRecreated() {
        val screen = Robolectric.buildActivity(TomatoSettingActivity::class.java).setup()
        onView(withId(R.id.cl_tomato_time)).perform(click())
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(screen.get().supportFragmentManager.findFragmentByTag(TomatoPickerDialog::class.java.simpleName))

        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(screen.get().supportFragmentManager.findFragmentByTag(TomatoPickerDialog::class.java.simpleName))
        screen.pause().stop().destroy()
    }
}
