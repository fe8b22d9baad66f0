package com.obnevio.verse.space

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.obnevio.album.bean.AlbumFile
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.Assert.assertEquals
import org.junit.Test
import verse.model.SpaceType
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.security.MessageDigest

/**
 * The home screen's spaces: creating one from the list of spaces (its type, then its name; the list open beneath then lists it, and a
 * create the servers can't take is told), and its owner renaming one in its settings, where they open its invite link and
 * close it again, and give it an avatar.
 */
@RunWith(AndroidHost::class)
class SpaceListTest : SpacesOnTheHomeScreen() {
    /** Creates a space of [type] (its title in the sheet) named [name] (typed in those parts), as the create sheets ask. */
    private fun create(type: Int, vararg name: String) {
        compose.onNodeWithText(text(R.string.space_create_bottom_create_space)).performClick()
        waitFor { shown(text(type)) }
        compose.onNodeWithText(text(type)).performClick()
        compose.onNodeWithText(text(R.string.space_create_bottom_next_step)).performClick()
        waitFor { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        // With no name the create button stays off.
        compose.onAllNodes(hasText(text(R.string.space_create_bottom_create_space))).onLast().performClick()
        name.forEach { compose.onNode(hasSetTextAction()).performTextInput(it) }
        compose.onAllNodes(hasText(text(R.string.space_create_bottom_create_space))).onLast().performClick()
    }

    @Test
    fun aSharedSpaceIsCreatedByItsTypeThenItsNameAndOpened() {
        signIn()
        openTheSpaceList()

        create(R.string.space_create_bottom_sheet_team, "Books")

        waitFor { currentSpace()?.name == "Books" && !shown(text(R.string.space_create_bottom_input_space_name_title)) }
        val books = kept().spaces.values.single { it.name == "Books" }
        // The team option is the app's space type code 1.
        assertEquals(listOf(SpaceType.PrivateSpaceType.code, 7L), listOf(books.type, books.owner))
        assertEquals(2, kept().spaces.size)
        // The list left open beneath loads again: a row for Books (besides the home screen's name) and one for Home.
        waitFor { shown("Home") && compose.onAllNodes(hasText("Books")).fetchSemanticsNodes().size == 2 }
    }

    @Test
    fun aNameTypedWithASpaceBetweenItsWordsKeepsIt() {
        signIn()
        openTheSpaceList()

        create(R.string.space_create_bottom_sheet_team, "My ", "Travel")

        waitFor { currentSpace()?.isDefault == false }
        assertEquals("My Travel", currentSpace()?.name)
        assertEquals(listOf("Home", "My Travel"), kept().spaces.values.map { it.name }.sorted())
    }

    @Test
    fun aSpaceTheServersCannotMakeIsTold() {
        signIn()
        openTheSpaceList()
        // The list has loaded (Home's row) before the servers stop.
        waitFor { shown(text(R.string.space_default)) }
        servers.stop()

        create(R.string.space_create_bottom_sheet_team, "Books")

        waitFor { toast() == text(R.string.space_manage_create_space_failed) }
        assertEquals(listOf("Home"), kept().spaces.values.map { it.name })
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
    fun aNameTheServiceCannotTakeIsReported() {
        signIn("s2" to "Travel")
        openTravelsSettings()
        servers.stop()

        compose.onNodeWithText(text(R.string.space_manage_name)).performClick()
        waitFor { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextInput("Trips")
        compose.onNodeWithText(text(R.string.tag_dialog_ok)).performClick()

        waitFor { toast() == text(R.string.space_manage_change_space_name_failed) }
        assertEquals("Travel", travel()?.name)
    }

    @Test
    fun theOwnerOpensTheInviteLinkAndClosesIt() {
        signIn("s2" to "Travel")
        openTravelsSettings()
        val inviteSwitch = isToggleable() and hasAnySibling(hasText(text(R.string.space_manage_member_invite_title)))

        compose.onNodeWithText(text(R.string.space_manage_member_invite)).performClick()
        waitFor { compose.onNode(inviteSwitch).isDisplayed() }
        compose.onNode(inviteSwitch).performClick()
        waitFor { travel()?.inviteOpen == true && compose.onAllNodes(inviteSwitch and isOn()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(inviteSwitch).performClick()

        waitFor { travel()?.inviteOpen == false && compose.onAllNodes(inviteSwitch and isOff()).fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * Taps the avatar row and picks a blue picture, which the album hands back cropped to one of [colour] (the picked
     * file's path, the cropped picture's address).
     */
    private fun pickAvatar(colour: Int): File {
        compose.onNodeWithText(text(R.string.space_manage_avatar)).performClick()
        val (picked, cropped) = listOf(Color.BLUE, colour).map { c -> File(folder.root, "$c.png").also { file ->
            file.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(c) }.compress(Bitmap.CompressFormat.PNG, 100, it) } } }
        val album = AlbumFile().apply { uri = Uri.fromFile(cropped).toString(); path = picked.path }
        val activity = shadowOf(settings!!.get())
        activity.receiveResult(activity.nextStartedActivity, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("EXTRA_CHECKED_IMAGES", arrayListOf(album)))
        return cropped
    }

    /** Whether the settings' row of [title] shows [colour] across its middle, as the screen is drawn. */
    private fun shows(colour: Int, title: String): Boolean {
        val row = compose.onNodeWithText(title).fetchSemanticsNode().boundsInWindow
        val view = settings!!.get().window.decorView
        val drawn = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        return (row.left.toInt() until row.right.toInt()).any { drawn.getPixel(it, row.center.y.toInt()) == colour }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theCroppedPictureBecomesTheSpacesAvatar() {
        signIn("s2" to "Travel")
        openTravelsSettings()

        val cropped = pickAvatar(Color.RED)

        waitFor { travel()!!.avatar.isNotEmpty() && shows(Color.RED, text(R.string.space_manage_avatar)) }
        val hash = MessageDigest.getInstance("MD5").digest(cropped.readBytes()).joinToString("") { "%02x".format(it) }
        assertEquals(hash, Uri.parse(travel()!!.avatar).getQueryParameter("data"))
    }

    @Test
    fun anAvatarTheServersCannotTakeIsTold() {
        signIn("s2" to "Travel")
        openTravelsSettings()
        servers.stop()

        pickAvatar(Color.RED)

        waitFor { toast() == text(R.string.space_manage_change_space_avatar_failed) }
        assertEquals("", travel()?.avatar)
    }
}
