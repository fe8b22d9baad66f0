package com.obnevio.verse.editor

import android.net.ConnectivityManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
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
import com.obnevio.verse.datalayer.model.note.NoteType
import com.obnevio.verse.editor.fragment.NoteStackItem
import com.obnevio.verse.editor.fragment.SuperNoteFragment
import com.obnevio.verse.main.HomeFragment
import com.obnevio.verse.main.MainActivity
import okhttp3.OkHttpClient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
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
        servers = Servers.start(folder.newFolder("servers"))
        servers.tokens.use { it.users["token"] = 7 }
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("https://${Servers.SERVICE_HOST}")
        account.user.setBootstrapServiceHost(Servers.SERVICE_HOST)
        accounts.addAndActivate(account)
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
        compose.waitUntil(20_000) { shadowOf(android.os.Looper.getMainLooper()).idle(); test() }
    } catch (e: androidx.compose.ui.test.ComposeTimeoutException) {
        throw AssertionError("waited in vain for $what (${shown()})", e)
    }

    /**
     * A page the user made in space s1 (through the data layer's service, as another device of theirs does), opened
     * from the home screen as a tap on it in the tree opens it.
     */
    private fun newPage(): SuperNoteFragment {
        val made = service("/verse/datalayer/addNote", """{"param":{"spaceGuid":"s1","config":{"note":{}}}}""")
        val guid = made.getAsJsonObject("content").get("noteGuid").asString
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { screen = it }.get()
        val connectivity = shadowOf(AppGlobals.appContext.getSystemService(ConnectivityManager::class.java))
        connectivity.networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        val home = main.supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name) as HomeFragment
        home.showNote(NoteStackItem(noteGuid = guid, spaceGuid = "s1", title = "", noteIcon = "", noteType = NoteType.COMMON_NOTE))
        val editor = home.childFragmentManager.findFragmentByTag(SuperNoteFragment::class.java.name) as SuperNoteFragment
        shown = { "loaded ${editor.webViewLoaded.get()}, url ${editor.richTextComposer?.webView?.url}, page ${page(editor)}" }
        waitUntil("the page's setup") { page(editor)?.ready == true }
        return editor
    }

    private fun service(path: String, body: String): JsonObject = OkHttpClient().newCall(Request.Builder()
        .url("https://${Servers.SERVICE_HOST}$path").header("auth", "token")
        .post(body.toRequestBody("application/json".toMediaType())).build()).execute()
        .use { JsonParser.parseString(it.body!!.string()).asJsonObject }

    private fun page(editor: SuperNoteFragment) =
        editor.richTextComposer?.webView?.let { Shadow.extract<PageWebView>(it).page as? EditorPage }

    /** The note as the servers keep it. */
    private fun kept(space: String, note: String): JsonObject? = OkHttpClient().newCall(Request.Builder()
        .url("https://${Servers.SERVICE_HOST}/verse/ws/note?space=$space&note=$note").header("auth", "token").build()).execute()
        .use { if (it.isSuccessful) JsonParser.parseString(it.body!!.string()).asJsonObject else null }

    @Test
    fun theTitleTypedIsKept() {
        val editor = newPage()
        val note = editor.superNoteViewModel.currentNoteItem()!!
        waitUntil("an editable page") { page(editor)!!.editable }

        onView(withId(R.id.note_title)).perform(typeText("Trip"))

        waitUntil("the title kept") { kept(note.spaceGuid, note.noteGuid)?.get("title")?.asString == "Trip" }
        assertEquals("Trip", page(editor)!!.note.get("title").asString)
    }
}
