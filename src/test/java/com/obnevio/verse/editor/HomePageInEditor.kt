package com.obnevio.verse.editor

import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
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
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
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
 * The editor's tests begin here: the user (7) signed in with a token the servers know, a page made in the home screen's
 * space and opened in the editor as a tap on it in the tree opens it.
 */
abstract class HomePageInEditor {
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule
    val folder = TemporaryFolder()
    lateinit var servers: Servers
    lateinit var serversDir: java.io.File
    var screen: ActivityController<MainActivity>? = null

    @Before
    fun signIn() {
        // The space a home screen chose is kept for the process: this one chooses its own.
        VerseSpaceInfoHolder.setSpace(null)
        serversDir = folder.newFolder("servers")
        known(serversDir)
        servers = Servers.start(serversDir)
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

    /** What the servers hold when they start (their files in [dir]), besides the user's token. */
    open fun known(dir: java.io.File) {}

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

    /** A call of the servers' REST service as the user's other device makes it. */
    fun service(path: String, body: String? = null): JsonObject = OkHttpClient().newCall(Request.Builder()
        .url("https://${Servers.SERVICE_HOST}$path").header("auth", "token")
        .apply { if (body != null) post(body.toRequestBody()) }.build()).execute()
        .use { JsonParser.parseString(it.body!!.string()).asJsonObject }

    /**
     * A new page of [space] (the home screen's own space when null), made through the data layer's service as another
     * device of the user's makes it.
     */
    fun newPage(space: String? = null): NoteStackItem {
        if (screen == null) Robolectric.buildActivity(MainActivity::class.java).setup().also { screen = it }
        waitUntil("a space on the home screen") { VerseSpaceInfoHolder.getSpaceState().value != null }
        val spaceGuid = space ?: VerseSpaceInfoHolder.getSpaceState().value!!.guid
        val guid = service("/verse/datalayer/addNote", """{"param":{"spaceGuid":"$spaceGuid","config":{"note":{}}}}""")
            .getAsJsonObject("content").get("noteGuid").asString
        return NoteStackItem(noteGuid = guid, spaceGuid = spaceGuid, title = "", noteIcon = "", noteType = NoteType.COMMON_NOTE)
    }

    /**
     * [note] opened from the signed-in home screen as a tap on it in the tree opens it, once its page is set up and, unless
     * [editable] is false, editable.
     */
    fun open(note: NoteStackItem = newPage(), editable: Boolean = true): SuperNoteFragment {
        home.showNote(note)
        val editor = home.childFragmentManager.findFragmentByTag(SuperNoteFragment::class.java.name) as SuperNoteFragment
        shown = { "permission ${editor.superNoteViewModel.hasEditPermission().value}, title field enabled ${editor.titleInput.isEnabled}" }
        waitUntil("the page's setup") { page(editor)?.ready == true }
        if (editable) waitUntil("an editable page") { page(editor)!!.editable }
        return editor
    }

    /**
     * The user taps into the page's text and the soft keyboard comes up, [height] pixels high (0: it goes down). The host
     * has no input method: the window's insets tell the editor of the keyboard, as Android tells it.
     */
    fun keyboard(editor: SuperNoteFragment, height: Int = 100) {
        val page = editor.richTextComposer!!.webView
        if (height > 0) page.requestFocus()
        check(page.hasFocus()) { "the page took no focus (${page.width}x${page.height}, focusable ${page.isFocusable})" }
        ViewCompat.dispatchApplyWindowInsets(editor.requireView(), WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.ime(), Insets.of(0, 0, 0, height)).build())
        idle(100)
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

    /** The hash the app and the servers name a file by. */
    fun md5(bytes: ByteArray) = java.security.MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

    /** A file another device of the user's attached to [page]: uploaded to the servers and put in the page. Its hash. */
    fun attachedElsewhere(page: NoteStackItem, name: String, bytes: ByteArray, mime: String): String {
        val hash = md5(bytes)
        val key = service("/verse/datalayer/fetchSessionKey", """{"param":{"spaceGuid":"${page.spaceGuid}","guid":"${page.noteGuid}","actionType":1}}""")
            .getAsJsonObject("content").get("sessionKey").asString
        val http = OkHttpClient()
        http.newCall(Request.Builder().url("https://${Servers.SERVICE_HOST}/third/versemeta/upload/?sessionKey=$key&hash=$hash&resourceType=1")
            .post(MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", name, bytes.toRequestBody(mime.toMediaType())).build()).build()).execute().close()
        http.newCall(Request.Builder().url("https://${Servers.SERVICE_HOST}/verse/ws/note?space=${page.spaceGuid}&note=${page.noteGuid}")
            .header("auth", "token").put("""{"resources":[{"hash":"$hash","filename":"$name","filesize":"${bytes.size}","mime":"$mime","uploadstate":"uploaded"}]}"""
                .toRequestBody()).build()).execute().close()
        return hash
    }

    /** The first shown view [matcher] matches, where a list shows several. */
    fun first(matcher: Matcher<View>): Matcher<View> = object : TypeSafeMatcher<View>() {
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
