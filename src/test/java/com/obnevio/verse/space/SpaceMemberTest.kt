package com.obnevio.verse.space

import android.content.Intent
import android.net.ConnectivityManager
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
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
import verse.model.VerseDestination

/** The space members screen: the owner gives a member another role, then removes the member. */
@RunWith(AndroidHost::class)
class SpaceMemberTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private lateinit var meta: MetaServiceHere
    private val space = VerseSpace.newBuilder().setGuid("s1").setName("Travel").setIsOwner(true).setType(1).build()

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
        meta.addMember("s1", 7, "Reader", "role-owner")
        meta.addMember("s1", 8, "Bob", "role-view")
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

    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    /** Bob's role menu (the owner's row has none). */
    private fun openBobsMenu() = compose.onNode(hasContentDescription("") and hasClickAction()).performClick()

    @Test
    fun theOwnerMakesBobAnEditorThenRemovesHim() {
        val intent = Intent(AppGlobals.appContext, SpaceMemberActivity::class.java)
            .putExtra("bundle_key_space_guid", "s1").putExtra("bundle_key_space_info", space)
            .putExtra("bundle_key_space_view_type", VerseDestination.Overview)
        Robolectric.buildActivity(SpaceMemberActivity::class.java, intent).setup().also { screen = it }
        compose.waitUntil(10_000) { shown("Bob") && shown("Reader") }

        openBobsMenu()
        compose.waitUntil(10_000) { shown("可编辑") }
        compose.onNodeWithText("可编辑").performClick()
        compose.waitUntil(10_000) { meta.memberOf("s1", 8)?.roleGuid == "role-edit" }

        openBobsMenu()
        compose.waitUntil(10_000) { shown("移除成员") }
        compose.onNodeWithText("移除成员").performClick()
        compose.onNodeWithText(AppGlobals.appContext.getString(R.string.tag_dialog_ok)).performClick()
        compose.waitUntil(10_000) { meta.memberOf("s1", 8) == null && !shown("Bob") }
        assertEquals(true, shown("Reader"))
    }
}
