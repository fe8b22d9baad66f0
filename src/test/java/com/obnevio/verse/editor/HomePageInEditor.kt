package com.obnevio.verse.editor

import android.net.ConnectivityManager
import android.os.Looper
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
import com.obnevio.verse.utils.NetworkMonitor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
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
 * The editor's tests begin as PageEditorTest does: signed in with a token the servers know, a page made in the home
 * screen's space and opened in the editor as a tap on it in the tree opens it.
 */
abstract class HomePageInEditor {
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule
    val folder = TemporaryFolder()
    lateinit var servers: Servers
    var screen: ActivityController<MainActivity>? = null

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
        online(true)
    }

    @After
    fun endProcess() {
        screen?.pause()?.stop()?.destroy()
        servers.stop()
        org.koin.core.context.stopKoin()
    }

    /** The phone's network comes ([up]) or goes, as the app's network callbacks hear of it. */
    fun online(up: Boolean) {
        val connectivity = shadowOf(AppGlobals.appContext.getSystemService(ConnectivityManager::class.java))
        val network = ShadowNetwork.newInstance(1)
        if (up) connectivity.networkCallbacks.forEach { it.onAvailable(network) }
        // The app counts the networks it heard of (in earlier tests of the process too): each is lost.
        else while (NetworkMonitor.isConnected) connectivity.networkCallbacks.forEach { it.onLost(network) }
    }

    /** What the screen shows, for the message of a wait in vain. */
    var shown: () -> String = { "" }

    fun waitUntil(what: String, test: () -> Boolean) = try {
        // The clock moves a frame at a time, so that the screens lay out and draw as they change.
        compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16)); test() }
    } catch (e: androidx.compose.ui.test.ComposeTimeoutException) {
        throw AssertionError("waited in vain for $what (${shown()})", e)
    }

    /** Lets the app run for [millis] on its clock. */
    fun idle(millis: Long) = repeat((millis / 16).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16)) }

    val home get() = screen!!.get().supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name) as HomeFragment

    /** A new page of the home screen's space, made through the data layer's service as another device of the user's makes it. */
    fun newPage(): NoteStackItem {
        if (screen == null) Robolectric.buildActivity(MainActivity::class.java).setup().also { screen = it }
        waitUntil("a space on the home screen") { VerseSpaceInfoHolder.getSpaceState().value != null }
        val spaceGuid = VerseSpaceInfoHolder.getSpaceState().value!!.guid
        val guid = OkHttpClient().newCall(Request.Builder().url("https://${Servers.SERVICE_HOST}/verse/datalayer/addNote")
            .header("auth", "token").post("""{"param":{"spaceGuid":"$spaceGuid","config":{"note":{}}}}""".toRequestBody()).build())
            .execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }.getAsJsonObject("content").get("noteGuid").asString
        return NoteStackItem(noteGuid = guid, spaceGuid = spaceGuid, title = "", noteIcon = "", noteType = NoteType.COMMON_NOTE)
    }

    /** [note] opened from the signed-in home screen as a tap on it in the tree opens it, once its page is set up and editable. */
    fun open(note: NoteStackItem = newPage()): SuperNoteFragment {
        home.showNote(note)
        val editor = home.childFragmentManager.findFragmentByTag(SuperNoteFragment::class.java.name) as SuperNoteFragment
        shown = { "permission ${editor.superNoteViewModel.hasEditPermission().value}, title field enabled ${editor.titleInput.isEnabled}" }
        waitUntil("the page's setup") { page(editor)?.ready == true }
        waitUntil("an editable page") { page(editor)!!.editable }
        return editor
    }

    /** The text of the last toast shown (the app's toasts show their text in a view of their own). */
    fun lastToast(): String? = org.robolectric.shadows.ShadowToast.getLatestToast()?.let { toast ->
        toast.view?.findViewById<android.widget.TextView>(com.obnevio.verse.R.id.tv_toast)?.text?.toString()
            ?: org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
    }

    fun text(id: Int): String = AppGlobals.appContext.getString(id)

    fun page(editor: SuperNoteFragment) =
        editor.richTextComposer?.webView?.let { Shadow.extract<PageWebView>(it).page as? EditorPage }

    /** The note as the servers keep it. */
    fun kept(note: NoteStackItem): JsonObject? = OkHttpClient().newCall(Request.Builder()
        .url("https://${Servers.SERVICE_HOST}/verse/ws/note?space=${note.spaceGuid}&note=${note.noteGuid}").header("auth", "token")
        .build()).execute().use { if (it.isSuccessful) JsonParser.parseString(it.body!!.string()).asJsonObject else null }
}
