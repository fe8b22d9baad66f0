/*
 * Hosts TomatoFragment2 in a small activity and checks which state view fills its container. The
 * state is changed through the activity-scoped TomatoViewModel's LiveData.
 */
package com.obnevio.task.tomato.restructure

import android.os.Looper
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.EvernoteFragmentActivity
import com.obnevio.task.tomato.TomatoUiState
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The tomato tab as its states draw it: each state's view takes the tab's place. */
@RunWith(AndroidHost::class)
class TomatoFragment2Test {
    /**
     * The host only supplies the fragment under test through createFragment.
     */
    class Host : EvernoteFragmentActivity() {
        override fun createFragment(): EvernoteFragment = TomatoFragment2()
    }

    @After
    fun endProcess() {
        org.koin.core.context.stopKoin()
    }

    @Test
    fun theNotStartedViewShowsThenTheFocusingViewInItsPlace() {
        val controller = Robolectric.buildActivity(Host::class.java).setup()
        val activity = controller.get()
        val tab = activity.findViewById<ViewGroup>(R.id.fragment_tomato_container)
        assertEquals(1, tab.childCount)
        assertTrue(tab.getChildAt(0) is FocusNotStartUI)

        // The test sets the state on the activity-scoped view model, so the change reaches the tab
        // only if the fragment observes that same instance.
        ViewModelProvider(activity).get(TomatoViewModel::class.java).getStateLiveData().value = TomatoUiState.TOMATO_FOCUS_ING
        shadowOf(Looper.getMainLooper()).idle()

        // A count of 1 shows the focusing view replaced the not-started view instead of being
        // added beside it.
        assertEquals(1, tab.childCount)
        assertTrue(tab.getChildAt(0) is FocusingUI)
        controller.pause().stop().destroy()
    }
}
