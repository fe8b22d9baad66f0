/*
 * Seeds three local notes, two in notebook b1 and one in b2, then drives CooperationSearchActivity
 * scoped to b1 and reads the results back from its RecyclerView adapter. The Before step also
 * swaps RxJava's io scheduler for trampoline, so each search runs on the calling thread. The After
 * step resets the RxJava plugins and stops Koin so neither leaks into later tests. Typing "plan"
 * must list only "Trip plan": "Plan B" holds the word but sits in b2, and "Budget" is in b1 but
 * lacks it. Clearing the text and pressing the action button must show the empty-result view.
 */
package com.evernote.ui.cooperation

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.clearText
import androidx.test.espresso.action.ViewActions.pressImeActionButton
import androidx.test.espresso.action.ViewActions.typeText
import androidx.test.espresso.matcher.ViewMatchers.withId
import com.evernote.client.Account
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import common.app.cospace.model.SearchResultItem
import me.drakeet.multitype.MultiTypeAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Searching a notebook of a co-space: the notes of that notebook kept on the device whose titles hold the words. */
@RunWith(AndroidHost::class)
class CooperationSearchTest {
    private lateinit var account: Account

    @After
    fun endProcess() {
        io.reactivex.plugins.RxJavaPlugins.reset()
        org.koin.core.context.stopKoin()
    }

    @Before
    fun signIn() {
        // Each typed letter starts a search; run them in order so that none ends after the text is cleared.
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler { io.reactivex.schedulers.Schedulers.trampoline() }
        val accounts = AppGlobals.accountManager
        account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        accounts.addAndActivate(account)
        val db = account.databaseHelper().writableDatabase
        db.execSQL("INSERT INTO notes (guid, title, notebook_guid, is_active, content_length, content_hash, created, updated, usn," +
            " cached, dirty) VALUES ('n1', 'Trip plan', 'b1', 1, 0, '', 0, 0, 0, 0, 0), ('n2', 'Budget', 'b1', 1, 0, '', 0, 0, 0, 0, 0)," +
            " ('n3', 'Plan B', 'b2', 1, 0, '', 0, 0, 0, 0, 0)")
    }

    /**
     * Keeps only SearchResultItem entries, so other item types the adapter may hold do not count;
     * the cast fails if the list uses another adapter type.
     */
    private fun shown(list: RecyclerView): List<String> =
        (list.adapter as MultiTypeAdapter).items.filterIsInstance<SearchResultItem>().map { it.name }

    @Test
    fun findsTheNotebooksNotesByTitleAndSaysWhenNothingMatches() {
        val intent = Intent(AppGlobals.appContext, CooperationSearchActivity::class.java)
            .putExtra("co_space_id", "s1").putExtra("co_notebook_guid", "b1")
        val activity = Robolectric.buildActivity(CooperationSearchActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.search_rlt_rv)

        onView(withId(R.id.search)).perform(typeText("plan"))
        run {
            // Polls up to 1000 times, 10 ms apart, until at least one result appears; if none
            // does, the loop just ends and the assertion below reports what the list holds.
            repeat(1000) {
                shadowOf(Looper.getMainLooper()).idle()
                if (shown(list).isNotEmpty()) return@run
                Thread.sleep(10)
            }
        }
        assertEquals(listOf("Trip plan"), shown(list))
        // The clear button is expected to show while the field holds text.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.clear).visibility)

        onView(withId(R.id.search)).perform(clearText(), pressImeActionButton())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.no_search_result).visibility)
    }
}
