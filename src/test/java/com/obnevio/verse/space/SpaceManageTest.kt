package com.obnevio.verse.space

import android.content.Intent
import android.net.ConnectivityManager
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.obnevio.login.AppGlobals
import com.obnevio.microservice.verse.meta.VerseSpace
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import com.obnevio.verse.meta.MetaServiceHere
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

/**
 * The space settings screen: the user renames a space; the service keeps the new name and the screen shows it. The
 * screen offers the name row to anyone but a shared space's owner (isTapDisplayed = !isSpaceAdmin), so the user renames
 * their own default space.
 */
@RunWith(AndroidHost::class)
class SpaceManageTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private lateinit var meta: MetaServiceHere
    private val space = VerseSpace.newBuilder().setGuid("s1").setName("Travel").setIsOwner(true).setIsDefault(true).setType(1).build()

    @Before
    fun signInWithASpace() {
        meta = MetaServiceHere().start()
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl(meta.profileUrl)
        accounts.addAndActivate(account)
        meta.spaces["s1"] = space
        val connectivity = shadowOf(AppGlobals.appContext.getSystemService(ConnectivityManager::class.java))
        connectivity.networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
    }

    private var screen: org.robolectric.android.controller.ActivityController<*>? = null

    @After
    fun endProcess() {
        // The user leaves the screen, as Android ends it.
        screen?.pause()?.stop()?.destroy()
        meta.stop()
        org.koin.core.context.stopKoin()
    }

    @Test
    fun renamingTheSpaceStoresAndShowsTheNewName() {
        val intent = Intent(AppGlobals.appContext, SpaceManageActivity::class.java)
            .putExtra("bundle_key_space_guid", "s1").putExtra("bundle_key_space_info", space)
        Robolectric.buildActivity(SpaceManageActivity::class.java, intent).setup().also { screen = it }
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Travel")).fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithText("Travel").performClick()
        compose.onNode(hasSetTextAction()).performTextReplacement("  Trips ")
        compose.onNodeWithText(AppGlobals.appContext.getString(R.string.tag_dialog_ok)).performClick()

        compose.waitUntil(10_000) { synchronized(meta.spaces) { meta.spaces["s1"]!!.name } == "Trips" }
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Trips")).fetchSemanticsNodes().isNotEmpty() }
        assertEquals(0, compose.onAllNodes(hasText("Travel")).fetchSemanticsNodes().size)
    }
}
