package com.obnevio.verse.space

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.widget.TextView
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.obnevio.album.bean.AlbumFile
import com.obnevio.login.AppGlobals
import com.obnevio.microservice.verse.meta.VerseSpace
import com.obnevio.servers.Servers
import com.obnevio.servers.VerseMeta
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import com.obnevio.verse.SignedIn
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
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Managing a shared space: its owner renames it, gives it an avatar, opens and closes its invite links and deletes it; a member leaves it. */
@RunWith(AndroidHost::class)
class SpaceManageTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var servers: Servers
    private var screen: ActivityController<SpaceManageActivity>? = null

    /** Reader's shared space Travel, which Bob joined as a viewer. */
    @Before
    fun writeTheSpace() {
        File(folder.root, "spaces.json").writeText("""{"spaces":{"s2":{"guid":"s2","name":"Travel","type":0,"owner":7,
            "members":{"7":"role-owner","8":"role-view"}}}}""")
    }

    @After
    fun endProcess() {
        screen?.pause()?.stop()?.destroy()
        servers.stop()
        org.koin.core.context.stopKoin()
    }

    /** [user] signed in opens Travel's settings, as the gear of its row in the space list does. */
    private fun open(user: Pair<Long, String>) {
        servers = SignedIn.start(folder.root, user, *listOf(7L to "Reader", 8L to "Bob").filter { it != user }.toTypedArray())
        val travel = VerseSpace.newBuilder().setGuid("s2").setName("Travel").setType(0).setIsOwner(user.first == 7L).build()
        val intent = Intent(AppGlobals.appContext, SpaceManageActivity::class.java)
            .putExtra("bundle_key_space_guid", "s2").putExtra("bundle_key_space_info", travel)
        screen = Robolectric.buildActivity(SpaceManageActivity::class.java, intent).setup()
        compose.waitUntil(20_000) { shown(text(R.string.space_manage_name)) }
    }

    private fun text(id: Int) = AppGlobals.appContext.getString(id)

    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    private fun travel() = Servers.GSON.fromJson(File(folder.root, "spaces.json").readText(), VerseMeta.State::class.java).spaces["s2"]

    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast)?.text?.toString()

    private fun rename(name: String) {
        compose.onNodeWithText(text(R.string.space_manage_name)).performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNode(hasSetTextAction()).performTextInput(name)
        compose.onNodeWithText(text(R.string.tag_dialog_ok)).performClick()
    }

    @Test
    fun theOwnerRenamesTheSpace() {
        open(7L to "Reader")
        rename("Trips")
        compose.waitUntil(20_000) { travel()?.name == "Trips" }
    }

    @Test
    fun aMemberMayNotRenameIt() {
        open(8L to "Bob")
        rename("Mine")
        compose.waitUntil(20_000) { toast() != null }
        assertEquals(text(R.string.space_manage_change_space_name_failed), toast())
        assertEquals("Travel", travel()?.name)
    }

    @Test
    fun thePictureTheOwnerPicksBecomesTheSpacesAvatar() {
        val picture = File(folder.newFolder("pictures"), "travel.png")
        picture.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        open(7L to "Reader")

        compose.onNodeWithText(text(R.string.space_manage_avatar)).performClick()
        val activity = screen!!.get()
        val album = AlbumFile().apply { uri = Uri.fromFile(picture).toString(); path = picture.path }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("EXTRA_CHECKED_IMAGES", arrayListOf(album)))

        compose.waitUntil(20_000) { travel()?.avatar.orEmpty().isNotEmpty() }
        assertEquals(true, travel()!!.avatar.startsWith("https://${Servers.SERVICE_HOST}/third/versemeta/download"))
    }

    @Test
    fun theOwnerOpensTheInviteLinksThenClosesThem() {
        open(7L to "Reader")
        compose.onNode(isToggleable()).performClick()
        compose.waitUntil(20_000) { travel()?.inviteOpen == true }
        compose.onNode(isToggleable()).performClick()
        compose.waitUntil(20_000) { travel()?.inviteOpen == false }
    }

    @Test
    fun theOwnerDeletesTheSpace() {
        open(7L to "Reader")
        compose.onNodeWithText(text(R.string.space_manage_delete_space)).performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextInput(text(R.string.space_manage_delete_space))
        compose.onNodeWithText(text(R.string.tag_dialog_ok)).performClick()
        compose.waitUntil(20_000) { travel() == null }
    }

    @Test
    fun aMemberLeavesTheSpace() {
        open(8L to "Bob")
        compose.onNodeWithText(text(R.string.space_manage_exit_space)).performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text(R.string.tag_dialog_ok))).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(text(R.string.tag_dialog_ok)).performClick()
        compose.waitUntil(20_000) { travel()?.members?.containsKey(8L) == false }
    }
}
