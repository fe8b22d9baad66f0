package com.evernote.ui

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evernote.config.AppPreferenceStore
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The promotion list: the promotions the saved remote config lists, or its empty state. */
@RunWith(AndroidHost::class)
class PromotionListTest {
    @After
    fun endProcess() {
        org.koin.core.context.stopKoin()
    }

    @Before
    fun signIn() {
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        accounts.addAndActivate(account)
    }

    private fun waitFor(what: () -> Boolean) {
        val until = System.currentTimeMillis() + 5000
        while (!what() && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun thePromotionsOfTheSavedConfigAreListed() {
        val dir = File(AppGlobals.accountManager.storage.basePath, "config_file").apply { mkdirs() }
        File(dir, "promotions.json").writeText("""{"promotion_list": "[{\"url\": \"https://localhost/a\", \"dueDate\": \"June 1\"}, {\"url\": \"https://localhost/b\"}]"}""")
        AppPreferenceStore.getInstance().load()
        waitFor { AppPreferenceStore.getInstance().getString("promotion_list", "").isNotEmpty() }

        val activity = Robolectric.buildActivity(PromotionListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.promotion_recycler)
        waitFor { list.adapter != null }

        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.no_promotion_tip).visibility)
    }

    @Test
    fun withNoPromotionsTheEmptyStateShows() {
        val activity = Robolectric.buildActivity(PromotionListActivity::class.java).setup().get()
        waitFor { activity.findViewById<View>(R.id.no_promotion_tip).visibility == View.VISIBLE }

        assertEquals(null, activity.findViewById<RecyclerView>(R.id.promotion_recycler).adapter)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.no_promotion_tip).visibility)
    }
}
