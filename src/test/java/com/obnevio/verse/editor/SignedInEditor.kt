package com.obnevio.verse.editor

import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.obnevio.login.AppGlobals
import com.obnevio.pages.EditorPage
import com.obnevio.servers.Servers
import com.obnevio.verse.PageWebView
import com.obnevio.verse.datalayer.model.note.NoteType
import com.obnevio.verse.editor.fragment.NoteStackItem
import com.obnevio.verse.editor.fragment.SuperNoteFragment
import com.obnevio.verse.main.HomeFragment
import com.obnevio.verse.main.MainActivity
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.hamcrest.Description
import org.hamcrest.Matcher
import org.hamcrest.TypeSafeMatcher
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNetwork

/**
 * The signed-in user (7, token "token") with the server stand-in, and a new page of theirs opened in the editor from
 * the home screen, as PageEditorTest does; the editor's job tests extend it.
 */
abstract class SignedInEditor {
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule
    val folder = TemporaryFolder()
    protected lateinit var servers: Servers
    protected lateinit var serversDir: java.io.File
    protected var screen: ActivityController<MainActivity>? = null

    @Before
    fun signIn() {
        VerseSpaceInfoHolder.setSpace(null)
        serversDir = folder.newFolder("servers")
        servers = Servers.start(serversDir)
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
    protected var shown: () -> String = { "" }

    protected fun waitUntil(what: String, seconds: Long = 20, test: () -> Boolean) = try {
        compose.waitUntil(seconds * 1000) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16)); test() }
    } catch (e: androidx.compose.ui.test.ComposeTimeoutException) {
        throw AssertionError("waited in vain for $what (${shown()})", e)
    }

    /** A call of the servers' REST service as the user's other device makes it. */
    protected fun service(path: String, body: String? = null): JsonObject = OkHttpClient().newCall(Request.Builder()
        .url("https://${Servers.SERVICE_HOST}$path").header("auth", "token")
        .apply { if (body != null) post(body.toRequestBody()) }.build()).execute()
        .use { JsonParser.parseString(it.body!!.string()).asJsonObject }

    /**
     * A new page of the home screen's space, opened in the editor as a tap on it in the tree opens it; editable. [made] is
     * what the user's other devices do with the page before (its space and guid).
     */
    protected fun openPage(made: (String, String) -> Unit = { _, _ -> }): SuperNoteFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { screen = it }.get()
        val home = main.supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name) as HomeFragment
        waitUntil("a space on the home screen") { VerseSpaceInfoHolder.getSpaceState().value != null }
        val spaceGuid = VerseSpaceInfoHolder.getSpaceState().value!!.guid
        val guid = service("/verse/datalayer/addNote", """{"param":{"spaceGuid":"$spaceGuid","config":{"note":{}}}}""")
            .getAsJsonObject("content").get("noteGuid").asString
        made(spaceGuid, guid)
        home.showNote(NoteStackItem(noteGuid = guid, spaceGuid = spaceGuid, title = "", noteIcon = "", noteType = NoteType.COMMON_NOTE))
        val editor = home.childFragmentManager.findFragmentByTag(SuperNoteFragment::class.java.name) as SuperNoteFragment
        shown = { "permission ${editor.superNoteViewModel.hasEditPermission().value}" }
        waitUntil("the page's setup") { page(editor)?.ready == true }
        waitUntil("an editable page") { page(editor)!!.editable }
        return editor
    }

    protected fun page(editor: SuperNoteFragment) =
        editor.richTextComposer?.webView?.let { Shadow.extract<PageWebView>(it).page as? EditorPage }

    /** The first shown view [matcher] matches, where a list shows several. */
    protected fun first(matcher: Matcher<View>): Matcher<View> = object : TypeSafeMatcher<View>() {
        private var found: View? = null
        override fun describeTo(description: Description) {
            description.appendText("the first of ").appendDescriptionOf(matcher)
        }
        override fun matchesSafely(view: View): Boolean {
            if (found == null && matcher.matches(view)) found = view
            return view === found
        }
    }
}
