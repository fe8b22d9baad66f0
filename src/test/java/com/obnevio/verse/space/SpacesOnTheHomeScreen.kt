package com.obnevio.verse.space

import android.os.Looper
import android.os.SystemClock
import android.widget.TextView
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.obnevio.login.AppGlobals
import com.obnevio.microservice.verse.meta.VerseSpace
import com.obnevio.servers.Servers
import com.obnevio.servers.VerseMeta
import com.obnevio.verse.R
import com.obnevio.verse.SignedIn
import com.obnevio.verse.main.MainActivity
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import org.junit.After
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * The signed-in home screen's list of spaces, and a space's settings as its row there opens them. The data layer lives
 * as long as the process, set up for the user signed in first: each class signs in one user. The screen is a phone's,
 * tall enough for the settings' rows and the list's rows above its create bar.
 */
@Config(qualifiers = "w360dp-h800dp")
abstract class SpacesOnTheHomeScreen {
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule
    val folder = TemporaryFolder()
    protected lateinit var servers: Servers
    protected var home: ActivityController<MainActivity>? = null
    protected var settings: ActivityController<SpaceManageActivity>? = null

    /** The screens a test opened besides the home screen, which the user leaves as Android ends them. */
    protected var screen: ActivityController<*>? = null

    @After
    fun endProcess() {
        screen?.pause()?.stop()?.destroy()
        settings?.pause()?.stop()?.destroy()
        home?.pause()?.stop()?.destroy()
        servers.stop()
        org.koin.core.context.stopKoin()
    }

    /**
     * Reader has their default space Home and the shared spaces [shared] (guid to name), which Bob joined as a viewer;
     * [user] is signed in.
     */
    protected fun signIn(vararg shared: Pair<String, String>, user: Long = 7L) {
        val spaces = listOf("s1" to "Home").plus(shared).joinToString(",") { (guid, name) ->
            val members = if (guid == "s1") """{"7":"role-owner"}""" else """{"7":"role-owner","8":"role-view"}"""
            """"$guid":{"guid":"$guid","name":"$name","type":${if (guid == "s1") 1 else 0},"isDefault":${guid == "s1"},
                "owner":7,"members":$members}"""
        }
        File(folder.root, "spaces.json").writeText("""{"spaces":{$spaces}}""")
        servers = SignedIn.start(folder.root, *listOf(7L to "Reader", 8L to "Bob").sortedBy { it.first != user }.toTypedArray())
    }

    protected fun text(id: Int) = AppGlobals.appContext.getString(id)

    protected fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    private fun texts() = compose.onAllNodes(hasText("", substring = true)).fetchSemanticsNodes()
        .flatMap { node -> node.config.getOrElse(androidx.compose.ui.semantics.SemanticsProperties.Text) { emptyList() }.map { it.text } }

    /** Waits with the clock moving a frame at a time, so that the animating home screen lays out and draws as it changes. */
    protected fun waitFor(what: () -> Boolean) = try {
        compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); what() }
    } catch (e: ComposeTimeoutException) {
        throw AssertionError("waited in vain; shown: ${texts()}, toast: ${toast()}", e)
    }

    protected fun currentSpace() = VerseSpaceInfoHolder.getSpaceState().value

    protected fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast)?.text?.toString()

    protected fun kept(): VerseMeta.State = Servers.GSON.fromJson(File(folder.root, "spaces.json").readText(), VerseMeta.State::class.java)

    protected fun travel() = kept().spaces["s2"]

    /** Opens the home screen, which sets the data layer up, and waits for it to choose the space [shows] (else the default one). */
    protected fun openHome(shows: String? = null) {
        home = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { currentSpace()?.run { if (shows == null) isDefault else name == shows } == true && shown(currentSpace()!!.name) }
    }

    /** Opens the home screen, then its list of spaces, as a tap on the space's name does. */
    protected fun openTheSpaceList(shows: String? = null) {
        openHome(shows)
        tapTheSpacesName()
    }

    /**
     * Taps the space's name and waits for the list of spaces. The name takes a tap 500 ms after the last one, on the
     * clock each test starts again near 0: the clock moves half a second first.
     */
    protected fun tapTheSpacesName() {
        val halfASecondOn = SystemClock.elapsedRealtime() + 500
        waitFor { SystemClock.elapsedRealtime() >= halfASecondOn }
        compose.onNodeWithText(currentSpace()!!.name).performClick()
        waitFor { shown(text(R.string.space_create_bottom_create_space)) }
    }

    /** Travel as the list of spaces gives it to [user]. */
    protected fun travelFor(user: Long): VerseSpace =
        VerseSpace.newBuilder().setGuid("s2").setName("Travel").setType(0).setIsOwner(user == 7L).setOwnerUserid(7).build()

    /**
     * Opens the home screen showing [shows] (and, with [list], its list of spaces), then Travel's settings as the gear of
     * its row in the list of spaces does.
     */
    protected fun openTravelsSettings(user: Long = 7L, shows: String? = null, list: Boolean = false) {
        if (list) openTheSpaceList(shows) else openHome(shows)
        SpaceManageActivity.start(home!!.get(), travelFor(user))
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            .first { it.component?.className == SpaceManageActivity::class.java.name }
        settings = Robolectric.buildActivity(SpaceManageActivity::class.java, started).setup()
        waitFor { shown(text(R.string.space_manage_name)) }
    }

    /** Taps [button] in the settings, then the dialog's confirm. */
    protected fun confirm(button: Int) {
        compose.onAllNodes(hasText(text(button))).onFirst().performClick()
        waitFor { shown(text(R.string.tag_dialog_ok)) }
        compose.onNodeWithText(text(R.string.tag_dialog_ok)).performClick()
    }
}
