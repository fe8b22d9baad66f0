/*
 * Runs the discovery screens against local test servers started in a temporary folder. The
 * signed-in account's bootstrap URL points at Servers.SERVICE_HOST, and its token is mapped to 7.
 * The follow list test routes the follower endpoint to a canned JSON reply and waits for the
 * RecyclerView to fill. The share card tests start EverHubShareCardActivity the way the share
 * dialog does and read the card's fields. The servers are started in the @Before and stopped in
 * the @After, before Koin.
 */
package com.obnevio.discoveryinxiang

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.matcher.ViewMatchers.withText
import com.evernote.share.model.ShareInfo
import com.obnevio.login.AppGlobals
import com.obnevio.servers.Servers
import com.obnevio.servers.reply
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The discovery screens: a user's follow list and the share card. */
@RunWith(AndroidHost::class)
class EverHubTest {
    /**
     * JUnit creates and deletes this folder around each test, and its root is handed to
     * Servers.start.
     */
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var servers: Servers

    @Before
    fun signIn() {
        // A phone's storage is mounted (the host says removed, and the screens would cover themselves with that notice).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        servers = Servers.start(folder.root)
        // Maps the auth token that is set on the account below to 7.
        servers.tokens.use { it.users["token"] = 7 }
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("https://${Servers.SERVICE_HOST}")
        accounts.addAndActivate(account)
    }

    @After
    fun end() {
        // Stops the servers before Koin is stopped.
        servers.stop()
        org.koin.core.context.stopKoin()
    }

    /** Runs the main looper until [done] holds, or ten seconds pass. */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        // Sleeps before each idle, so the condition is checked about every 50 ms. After the
        // deadline the loop simply stops and the assertion reports the failure.
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun theFollowListShowsTheLoadedUsers() {
        servers.route("/third/discovery/client/restful/public/blog-user/follower") {
            // The reply holds one follower, Ann, and an empty pageBreak.
            it.reply(200, """{"follower":[{"blogUser":{"nickname":"Ann"},"isFollowed":false,"isFollowing":false,"isViewer":true}],"pagination":{"pageBreak":""}}""")
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), EverHubFollowActivity::class.java).putExtra("page_type", 1)
        val activity = Robolectric.buildActivity(EverHubFollowActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_follow)

        // Both a non-zero adapter count and a laid-out child are needed before row 0 can be read.
        waitFor { (list.adapter?.itemCount ?: 0) > 0 && list.childCount > 0 }

        assertEquals("Ann", list.getChildAt(0)?.findViewById<TextView>(R.id.tv_name)?.text?.toString())
    }

    /** Opens the share card as the share dialog does for a share of [type]. */
    private fun openShareCard(type: Int): Activity {
        // A bare Activity launches the card, so its next started intent can be taken.
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The title Trip plan is what the card tests expect in their title views.
        val share = ShareInfo("Trip plan", "", "https://example.com/n/1")
        share.setShareType(type)
        // Type 5 goes through startPosterShare, and every other type through startCardShare.
        if (type == 5) EverHubShareCardActivity.startPosterShare(launcher, share) else EverHubShareCardActivity.startCardShare(launcher, share)
        // The captured intent is replayed into a new controller, since Robolectric does not start
        // the activity by itself.
        return Robolectric.buildActivity(EverHubShareCardActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
    }

    @Test
    fun theTagPosterShowsTheSharedTag() {
        val card = openShareCard(5)

        assertEquals("Trip plan", card.findViewById<TextView>(R.id.tv_topic_title).text.toString())
        // A poster share shows the ever_hub_tag text as its description.
        assertEquals(card.getString(R.string.ever_hub_tag), card.findViewById<TextView>(R.id.tv_topic_desc).text.toString())
    }

    @Test
    fun theArticleCardShowsTheSharedArticle() {
        val card = openShareCard(1)

        assertEquals("Trip plan", card.findViewById<TextView>(R.id.tv_article_title).text.toString())
    }

    @Test
    fun savingTheCardToTheAlbumSavesIt() {
        // Grants read access to storage so that saving to the album can go ahead.
        shadowOf(AppGlobals.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val card = openShareCard(1)

        // The save action is found by its text and clicked with Espresso.
        onView(withText(R.string.ever_hub_save_to_album)).perform(click())

        // getTextOfLatestToast reads the toast's plain text, which must be the saved message.
        assertEquals(card.getString(R.string.ever_hub_saved_to_album), ShadowToast.getTextOfLatestToast())
    }
}
