package com.obnevio.verse.editor

import android.net.ConnectivityManager
import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.typeText
import androidx.test.espresso.matcher.ViewMatchers.withId
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.obnevio.login.AppGlobals
import com.obnevio.pages.EditorPage
import com.obnevio.servers.Servers
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.PageWebView
import com.obnevio.verse.R
import com.obnevio.verse.editor.fragment.SuperNoteFragment
import com.obnevio.verse.main.HomeFragment
import com.obnevio.verse.main.MainActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import com.obnevio.verse.datalayer.model.note.NoteType
import com.obnevio.verse.editor.fragment.NoteStackItem
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNetwork

/** A page of the home screen in the editor: what a user does there reaches the editor page and the servers. */
@RunWith(AndroidHost::class)
class PageEditorTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var servers: Servers
    private var screen: ActivityController<MainActivity>? = null

    @Before
    fun signIn() {
        // The space a home screen chose is kept for the process: this one chooses its own.
        VerseSpaceInfoHolder.setSpace(null)
        servers = Servers.start(folder.newFolder("servers"))
        servers.tokens.use { it.users["token"] = 7 }
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("https://${Servers.SERVICE_HOST}")
        account.user.setBootstrapServiceHost(Servers.SERVICE_HOST)
        accounts.addAndActivate(account)
        val connectivity = shadowOf(AppGlobals.appContext.getSystemService(ConnectivityManager::class.java))
        connectivity.networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
    }

    @After
    fun endProcess() {
        screen?.pause()?.stop()?.destroy()
        servers.stop()
        org.koin.core.context.stopKoin()
    }

    /** What the screen shows, for the message of a wait in vain. */
    private var shown: () -> String = { "" }

    private fun waitUntil(what: String, test: () -> Boolean) = try {
        // The clock moves a frame at a time, so that the screens lay out and draw as they change.
        compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16)); test() }
    } catch (e: androidx.compose.ui.test.ComposeTimeoutException) {
        throw AssertionError("waited in vain for $what (${shown()})", e)
    }

    private fun showing(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    /**
     * A page made in [space] (the home screen's own space when null) through the data layer's service, as another device
     * of the user's makes it, opened from the signed-in home screen as a tap on it in the tree opens it.
     */
    private fun openPage(space: String? = null): SuperNoteFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { screen = it }.get()
        val home = main.supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name) as HomeFragment
        waitUntil("a space on the home screen") { VerseSpaceInfoHolder.getSpaceState().value != null }
        val spaceGuid = space ?: VerseSpaceInfoHolder.getSpaceState().value!!.guid
        val guid = OkHttpClient().newCall(Request.Builder().url("https://${Servers.SERVICE_HOST}/verse/datalayer/addNote")
            .header("auth", "token").post("""{"param":{"spaceGuid":"$spaceGuid","config":{"note":{}}}}""".toRequestBody()).build())
            .execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }.getAsJsonObject("content").get("noteGuid").asString
        home.showNote(NoteStackItem(noteGuid = guid, spaceGuid = spaceGuid, title = "", noteIcon = "", noteType = NoteType.COMMON_NOTE))
        val editor = home.childFragmentManager.findFragmentByTag(SuperNoteFragment::class.java.name) as SuperNoteFragment
        shown = { "permission ${editor.superNoteViewModel.hasEditPermission().value}, title field enabled ${editor.titleInput.isEnabled}" }
        waitUntil("the page's setup") { page(editor)?.ready == true }
        return editor
    }

    private fun page(editor: SuperNoteFragment) =
        editor.richTextComposer?.webView?.let { Shadow.extract<PageWebView>(it).page as? EditorPage }

    /** The note as the servers keep it. */
    private fun kept(space: String, note: String): JsonObject? = OkHttpClient().newCall(Request.Builder()
        .url("https://${Servers.SERVICE_HOST}/verse/ws/note?space=$space&note=$note").header("auth", "token").build()).execute()
        .use { if (it.isSuccessful) JsonParser.parseString(it.body!!.string()).asJsonObject else null }

    @Test
    fun theTitleTypedIsKept() {
        val editor = openPage()
        val note = editor.superNoteViewModel.currentNoteItem()!!
        waitUntil("an editable page") { page(editor)!!.editable }

        onView(withId(R.id.note_title)).perform(typeText("Trip"))

        waitUntil("the title kept") { kept(note.spaceGuid, note.noteGuid)?.get("title")?.asString == "Trip" }
        assertEquals("Trip", page(editor)!!.note.get("title").asString)
        waitUntil("the title in the tree") { servers.pages.page(note.spaceGuid, note.noteGuid)?.title == "Trip" }
    }

    @Test
    fun aPageTheServersGiveNoSessionKeyForStaysReadOnly() {
        // A page of a space this user is no member of, opened as a link to it opens it.
        val editor = openPage("theirs")

        waitUntil("the edit permission refused") { !editor.superNoteViewModel.hasEditPermission().value }

        assertFalse(editor.titleInput.isEnabled)
        assertFalse(page(editor)!!.editable)
    }
}
