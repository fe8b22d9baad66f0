package com.evernote.ui

import android.content.Intent
import android.os.AsyncTask
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.evernote.client.Account
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The widget's search button opens the search for the widget's account; a query it carries is searched at once. */
@RunWith(AndroidHost::class)
class WidgetSearchActivityTest {
    private lateinit var account: Account

    @After
    fun endProcess() {
        org.koin.core.context.stopKoin()
    }

    @Before
    fun signIn() {
        val accounts = AppGlobals.accountManager
        account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        accounts.addAndActivate(account)
    }

    /** The search intent as the widget's shortcut hands it on, for the widget's account. */
    private fun searchIntent(query: String): Intent {
        val intent = Intent("com.obnevio.action.SEARCH")
            .setClass(ApplicationProvider.getApplicationContext(), WidgetSearchActivity::class.java)
            .putExtra("WIDGET_TYPE", "app_shortcut")
            .putExtra("query", query)
        return AppGlobals.accountManager.putAccountInIntent(intent, account)
    }

    @Test
    fun opensTheSearchWithTheResultsForTheQuery() {
        val activity = Robolectric.buildActivity(WidgetSearchActivity::class.java, searchIntent("kotlin")).create().get()

        val results = activity.supportFragmentManager.findFragmentByTag("SearchResultsListFragment")
        assertTrue(results != null && results.isAdded)
        val key = results!!.requireArguments().getString("KEY")
        assertTrue(key, key!!.contains("kotlin"))
        assertFalse(activity.isFinishing)
    }

    /**
     * Refining a typed search and tapping Clear drops only the picked filters: back in the app later, the refine
     * screen of the search list still asks to refine instead of counting every note.
     */
    @Test
    fun clearingTheRefineFiltersKeepsTheRefineScreenOfTheSearchList() {
        account.databaseHelper().writableDatabase.execSQL("INSERT INTO notes (guid, title, notebook_guid, is_active," +
            " content_length, content_hash, created, updated, usn, cached, dirty) VALUES ('n1', 'Trip plan', 'b1', 1, 0, '', 0, 0, 0, 0, 0)")
        val controller = Robolectric.buildActivity(WidgetSearchActivity::class.java, searchIntent("")).setup()
        val activity = controller.get()
        activity.customView!!.findViewById<EditText>(R.id.search).setText("plan")
        run {
            repeat(1000) {
                shadowOf(Looper.getMainLooper()).idle()
                if (activity.findViewById<View>(R.id.refine_search_container)?.visibility == View.VISIBLE) return@run
                Thread.sleep(10)
            }
        }
        activity.findViewById<View>(R.id.refine_search_container).performClick()
        activity.findViewById<View>(R.id.btn_clear).performClick()
        controller.pause().resume()
        // The counts run one after another on AsyncTask's serial executor: once a later task has run, they have too.
        val counted = CountDownLatch(1)
        AsyncTask.SERIAL_EXECUTOR.execute { counted.countDown() }
        assertTrue(counted.await(10, TimeUnit.SECONDS))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(activity.getString(R.string.redesign_search_refine),
            activity.findViewById<TextView>(R.id.advanced_search_item_count).text.toString())
    }
}
