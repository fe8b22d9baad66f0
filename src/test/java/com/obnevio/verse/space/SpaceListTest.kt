package com.obnevio.verse.space

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.obnevio.album.bean.AlbumFile
import com.obnevio.servers.Servers
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.Assert.assertEquals
import org.junit.Test
import verse.model.SpaceType
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.security.MessageDigest

/**
 * The home screen's spaces: creating one from the list of spaces (its type, then its name), and managing one from its
 * settings: its owner renames it, gives it an avatar, opens, shares and closes its invite link, deletes it.
 */
@RunWith(AndroidHost::class)
class SpaceListTest : SpacesOnTheHomeScreen() {
    /** Creates a space of [type] (its title in the sheet) named [name], as the create sheets ask. */
    private fun create(type: Int, name: String) {
        compose.onNodeWithText(text(R.string.space_create_bottom_create_space)).performClick()
        waitFor { shown(text(type)) }
        compose.onNodeWithText(text(type)).performClick()
        compose.onNodeWithText(text(R.string.space_create_bottom_next_step)).performClick()
        waitFor { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        // With no name the create button stays off.
        compose.onAllNodes(hasText(text(R.string.space_create_bottom_create_space))).onLast().performClick()
        compose.onNode(hasSetTextAction()).performTextInput(name)
        compose.onAllNodes(hasText(text(R.string.space_create_bottom_create_space))).onLast().performClick()
    }

    @Test
    fun aSharedSpaceIsCreatedByItsTypeThenItsNameAndOpened() {
        signIn()
        openTheSpaceList()

        create(R.string.space_create_bottom_sheet_team, "Books")

        waitFor { currentSpace()?.name == "Books" }
        val books = kept().spaces.values.single { it.name == "Books" }
        // The team option is the app's space type code 1.
        assertEquals(listOf(SpaceType.PrivateSpaceType.code, 7L), listOf(books.type, books.owner))
        assertEquals(2, kept().spaces.size)
    }

    @Test
    fun theOwnerRenamesTheSpace() {
        signIn("s2" to "Travel")
        openTravelsSettings()

        compose.onNodeWithText(text(R.string.space_manage_name)).performClick()
        waitFor { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextClearance()
        // With no name the dialog's confirm takes no tap.
        compose.onNodeWithText(text(R.string.tag_dialog_ok)).performClick()
        assertEquals(true, shown(text(R.string.tag_dialog_ok)))
        compose.onNode(hasSetTextAction()).performTextInput("Trips")
        compose.onNodeWithText(text(R.string.tag_dialog_ok)).performClick()

        waitFor { travel()?.name == "Trips" && shown("Trips") }
    }

    @Test
    fun theCroppedPictureTheOwnerPicksBecomesTheSpacesAvatar() {
        signIn("s2" to "Travel")
        val pictures = folder.newFolder("pictures")
        val (picture, cropped) = listOf(64, 32).map { size ->
            File(pictures, "$size.png").also { file ->
                file.outputStream().use { Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
        }
        openTravelsSettings()

        compose.onNodeWithText(text(R.string.space_manage_avatar)).performClick()
        // The album answers as it does after the crop: the picture picked, with the cropped one's address.
        val activity = settings!!.get()
        val album = AlbumFile().apply { uri = Uri.fromFile(cropped).toString(); path = picture.path }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("EXTRA_CHECKED_IMAGES", arrayListOf(album)))

        val hash = MessageDigest.getInstance("MD5").digest(cropped.readBytes()).joinToString("") { "%02x".format(it) }
        waitFor { travel()!!.avatar.isNotEmpty() }
        assertEquals("https://${Servers.SERVICE_HOST}/third/versemeta/download?data=$hash", travel()!!.avatar.substringBefore('&'))
    }

    @Test
    fun theOwnerOpensTheInviteLinkSharesItAndClosesIt() {
        signIn("s2" to "Travel")
        openTravelsSettings()

        compose.onNode(inviteSwitch).performClick()
        waitFor { travel()?.inviteOpen == true }
        compose.onNodeWithText(text(R.string.space_manage_member_invite)).performClick()
        waitFor { compose.onNodeWithText(text(R.string.copy_link)).isDisplayed() }
        compose.onNodeWithText(text(R.string.copy_link)).performClick()
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)
        waitFor { clipboard.primaryClip?.getItemAt(0)?.text?.contains(travel()!!.inviteCode) == true }
        compose.onNode(inviteSwitch).performClick()

        waitFor { travel()?.inviteOpen == false }
    }

    @Test
    fun theOwnerDeletesTheSpace() {
        signIn("s2" to "Travel")
        openTravelsSettings()

        confirm(R.string.space_manage_delete_space)

        waitFor { travel() == null && settings!!.get().isFinishing }
    }

    @Test
    fun aDeletionTheServiceCannotTakeIsReported() {
        signIn("s2" to "Travel")
        openTravelsSettings()
        servers.stop()

        confirm(R.string.space_manage_delete_space)

        waitFor { toast() == text(R.string.space_manage_delete_space_failed) }
        assertEquals(false, settings!!.get().isFinishing)
    }
}
