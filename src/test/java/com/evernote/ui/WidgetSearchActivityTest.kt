package com.evernote.ui

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.evernote.client.Account
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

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
}
