package com.obnevio.verse.main.member

import android.content.Intent
import android.net.ConnectivityManager
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.obnevio.login.AppGlobals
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

/** A page's collaborators screen: the page's owner lets a collaborator edit, then removes him. */
@RunWith(AndroidHost::class)
class NoteMemberTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private lateinit var meta: MetaServiceHere

    @Before
    fun signInWithASharedPage() {
        meta = MetaServiceHere().start()
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl(meta.profileUrl)
        accounts.addAndActivate(account)
        meta.addMember("s1/p1", 7, "Reader", "role-owner")
        meta.addMember("s1/p1", 8, "Bob", "role-view")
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
    private fun text(id: Int) = AppGlobals.appContext.getString(id)

    /** Bob's role label opens his menu (it reads his role as the screen last drew it). */
    private fun openBobsMenu() = compose.onNode(
        hasText(text(R.string.space_member_invite_permission_is_only_view)) or hasText(text(R.string.space_member_invite_permission_is_can_edit))
    ).performClick()

    @Test
    fun theOwnerLetsBobEditThenRemovesHim() {
        val intent = Intent(AppGlobals.appContext, NoteMemberActivity::class.java)
            .putExtra("bundle_key_space_guid", "s1").putExtra("bundle_key_note_guid", "p1")
            .putExtra("bundle_key_note_view_type", VerseDestination.Overview)
        Robolectric.buildActivity(NoteMemberActivity::class.java, intent).setup().also { screen = it }
        compose.waitUntil(10_000) { shown("Bob") && shown("Reader") }

        openBobsMenu()
        compose.onNodeWithText(text(R.string.space_member_invite_permission_is_can_edit)).performClick()
        compose.waitUntil(10_000) { meta.memberOf("s1/p1", 8)?.roleGuid == "role-edit" }

        openBobsMenu()
        compose.onNodeWithText(text(R.string.space_member_invite_permission_remove)).performClick()
        compose.onNodeWithText(text(R.string.tag_dialog_ok)).performClick()
        compose.waitUntil(10_000) { meta.memberOf("s1/p1", 8) == null && !shown("Bob") }
        assertEquals(true, shown("Reader"))
    }
}
