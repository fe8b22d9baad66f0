package com.obnevio.verse.editor

import android.os.Looper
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
import java.time.Duration
import okhttp3.OkHttpClient
import okhttp3.Request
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

/** A page of the home screen in the editor: what a user does there reaches the editor page and the servers. */
@RunWith(AndroidHost::class)
class PageEditorTest {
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

    private fun waitUntil(what: String, test: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!test()) {
            if (System.currentTimeMillis() > end) throw AssertionError("waited in vain for $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Opens [note] of space s1 from the home screen, as a tap on it in the tree does. */
    private fun open(note: String): SuperNoteFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { screen = it }.get()
        val home = main.supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name) as HomeFragment
        home.showNote(NoteStackItem(noteGuid = note, spaceGuid = "s1", title = "", noteIcon = "", noteType = NoteType.COMMON_NOTE))
        val editor = home.childFragmentManager.findFragmentByTag(SuperNoteFragment::class.java.name) as SuperNoteFragment
        waitUntil("the page's setup") { page(editor)?.note != null && editor.webViewLoaded.get() }
        return editor
    }

    private fun page(editor: SuperNoteFragment) =
        editor.richTextComposer?.webView?.let { Shadow.extract<PageWebView>(it).page as? EditorPage }

    /** The note as the servers keep it. */
    private fun kept(note: String): JsonObject? = OkHttpClient().newCall(Request.Builder()
        .url("https://${Servers.SERVICE_HOST}/verse/ws/note?space=s1&note=$note").header("auth", "token").build()).execute()
        .use { if (it.isSuccessful) JsonParser.parseString(it.body!!.string()).asJsonObject else null }

    @Test
    fun theTitleTypedIsKept() {
        val editor = open("n1")
        waitUntil("an editable page") { page(editor)!!.editable }

        onView(withId(R.id.note_title)).perform(typeText("Trip"))

        waitUntil("the title kept") { kept("n1")?.get("title")?.asString == "Trip" }
        assertEquals("Trip", page(editor)!!.note.get("title").asString)
    }
}
