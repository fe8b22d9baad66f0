package com.obnevio.verse.message

import android.net.ConnectivityManager
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.obnevio.login.AppGlobals
import com.obnevio.microservice.verse.meta.Notice
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import com.obnevio.verse.base.VerseActivity
import com.obnevio.verse.message.compose.HomeBottomSheetMessageScreen
import com.obnevio.verse.message.viewmodel.MessageViewModel
import com.obnevio.verse.meta.MetaServiceHere
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

/** The home screen's message sheet: it lists the user's notices; tapping one or "all read" marks them read on the service. */
@RunWith(AndroidHost::class)
class MessageSheetTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private lateinit var meta: MetaServiceHere

    @Before
    fun signInWithNotices() {
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        accounts.addAndActivate(account)
        meta = MetaServiceHere().start()
        listOf("n1" to "Alice", "n2" to "Bob").forEach { (guid, who) ->
            meta.notices[guid] = Notice.newBuilder().setGuid(guid).setNoticeType(1).setStatus(1)
                .addContentParam(who).addContentParam("Travel").build()
        }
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

    private fun status(guid: String) = synchronized(meta.notices) { meta.notices[guid]!!.status }

    private fun content(who: String) = AppGlobals.appContext.getString(R.string.message_item_space_add_content, who, "Travel")

    @Test
    fun tappingANoticeAndThenAllReadMarksThemReadOnTheService() {
        // The sheet as the home screen composes it, with the view model the app resolves.
        val activity = Robolectric.buildActivity(VerseActivity::class.java).setup().also { screen = it }.get()
        val viewModel = get<MessageViewModel>(MessageViewModel::class.java)
        activity.setContent {
            HomeBottomSheetMessageScreen(messageViewModel = viewModel, onBottomSheetClosed = {}, onBottomSheetOpened = {})
        }
        compose.waitUntil(10_000) { compose.onAllNodesWithTextCount(content("Bob")) > 0 }

        compose.onNodeWithText(content("Alice")).performClick()
        compose.waitUntil(10_000) { status("n1") == 3 }
        assertEquals(1, status("n2"))

        compose.onNodeWithText(AppGlobals.appContext.getString(R.string.message_list_bottom_sheet_unread_title)).performClick()
        compose.waitUntil(10_000) { status("n2") == 3 }
        assertEquals(3, status("n1"))
    }

    private fun androidx.compose.ui.test.junit4.ComposeTestRule.onAllNodesWithTextCount(text: String) =
        onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().size
}
