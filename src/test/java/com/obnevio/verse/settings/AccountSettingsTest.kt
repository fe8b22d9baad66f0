/*
 * Exercises the account settings screens against local servers started in a servers subfolder,
 * whose JSON files and log the helpers read back. Every activity opened through open is recorded
 * in screens, so endProcess can destroy them newest first before stopping the servers and Koin.
 * Server calls, uploads and image loads finish off the test thread. So each test acts through
 * Espresso, waits with waitFor for the screen or the stored state to change, and then asserts
 * both.
 */
package com.obnevio.verse.settings

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.clearText
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.action.ViewActions.typeText
import androidx.test.espresso.matcher.RootMatchers.isDialog
import androidx.test.espresso.matcher.ViewMatchers.withId
import com.obnevio.album.bean.AlbumFile
import com.obnevio.login.AppGlobals
import com.obnevio.servers.AccountServices
import com.obnevio.servers.Servers
import com.obnevio.servers.UserStore
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.ClosingParcelFileDescriptor
import com.obnevio.verse.R
import com.obnevio.verse.SignedIn
import com.obnevio.verse.settings.view.activity.AccountSettingActivity
import com.obnevio.verse.settings.view.activity.UserNameSettingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The account settings page: the avatar, the nickname, the phone and email, and WeChat with no WeChat app here. */
@RunWith(AndroidHost::class)
@Config(shadows = [ClosingParcelFileDescriptor::class])
class AccountSettingsTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var servers: Servers
    /**
     * Controllers of every activity opened by open, in opening order; the phone helpers use
     * screens.last() as the current settings page.
     */
    private val screens = ArrayList<ActivityController<*>>()

    @Before
    fun signIn() {
        // The servers write under this subfolder, which is why state and log read servers/ paths.
        servers = SignedIn.start(folder.newFolder("servers"), 7L to "Reader")
    }

    @After
    fun endProcess() {
        // Newest first, so a page opened from another is destroyed before the page that opened it.
        screens.reversed().forEach { it.pause().stop().destroy() }
        servers.stop()
        org.koin.core.context.stopKoin()
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().also { screens += it }.get()

    private fun waitFor(done: () -> Boolean) {
        // The deadline is real time, and when it passes the loop just stops, so a condition that
        // never holds shows up as a failing assertion afterwards rather than as a timeout.
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            // Each pass moves the main looper's clock 100 ms, running its due tasks, then sleeps
            // 20 ms so background threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun text(id: Int) = AppGlobals.appContext.getString(id)

    /**
     * The toast's text is read from its tv_toast view; the result is null when no toast has been
     * shown.
     */
    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast)?.text?.toString()

    /**
     * A file the servers have not written yet reads as an empty string.
     */
    private fun state(name: String) = File(folder.root, "servers/$name.json").takeIf { it.exists() }?.readText().orEmpty()

    /** Reader as the servers keep them. */
    private fun reader() = Servers.GSON.fromJson(state("users"), UserStore.Users::class.java).users.getValue(SignedIn.phone(7))

    /** Opens the name page from the settings page, as a tap on the nickname does, and types [name] in its field. */
    private fun typeNickname(name: String): UserNameSettingActivity {
        val settings = open(AccountSettingActivity::class.java)
        onView(withId(R.id.account_setting_nick_name)).perform(click())
        // The name page is built from the intent the settings page started, so it gets what the
        // tap passed.
        val names = open(UserNameSettingActivity::class.java, shadowOf(settings).nextStartedActivity)
        onView(withId(R.id.et_update_new_name)).perform(clearText(), typeText(name))
        shadowOf(names).clickMenuItem(R.id.done)
        return names
    }

    /**
     * Gson gives null for empty input, so a missing file is decoded from {} into a default state
     * instead.
     */
    private fun services() = Servers.GSON.fromJson(state("account-services").ifEmpty { "{}" }, AccountServices.State::class.java)

    /** Taps the avatar and picks a picture of one [colour], as the picker hands back the file it made. */
    private fun pickAvatar(settings: AccountSettingActivity, colour: Int) {
        onView(withId(R.id.user_logo)).perform(click())
        val picked = File(folder.root, "picked.png")
        // A 300 by 200 PNG filled with one colour, so the middle pixel of the shown avatar can be
        // compared with it.
        picked.outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }
            .compress(Bitmap.CompressFormat.PNG, 100, it) }
        val file = AlbumFile().apply { uri = Uri.fromFile(picked).toString(); mimeType = "image/png" }
        // Answers the request the tap started, with the intent it used, as a picker returning the
        // file under EXTRA_CHECKED_IMAGES.
        shadowOf(settings).receiveResult(shadowOf(settings).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("EXTRA_CHECKED_IMAGES", arrayListOf(file)))
    }

    /** The colour in the middle of [view] as it is drawn. */
    private fun middle(view: View): Int = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        .also { view.draw(Canvas(it)) }.getPixel(view.width / 2, view.height / 2)

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun thePickedPictureIsUploadedAndShownAsTheAvatar() {
        val settings = open(AccountSettingActivity::class.java)
        val colour = Color.rgb(200, 30, 60)
        pickAvatar(settings, colour)
        // The upload runs in the background; the stored avatar URL fills in once the servers have
        // it.
        waitFor { reader().avatarUrl.isNotEmpty() }

        // single fails unless the servers hold exactly one picture for user 7.
        val held = services().pictures.getValue(7L).single()
        assertTrue(reader().avatarUrl, reader().avatarUrl.endsWith(AccountServices.PUBLIC + held.hash))
        val logo = settings.findViewById<View>(R.id.user_logo)
        // The picture reaches the view asynchronously, so drawing is polled until the middle pixel
        // matches.
        waitFor { middle(logo) == colour }
        assertEquals(colour, middle(logo))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPictureTheServersRefuseIsToldAndNotKept() {
        val settings = open(AccountSettingActivity::class.java)
        // The servers no longer take this device's sign-in (it was ended elsewhere).
        servers.tokens.use { it.users.clear() }
        // Clearing the servers' tokens leaves the device's sign-in unknown to them when the upload
        // arrives.
        pickAvatar(settings, Color.BLUE)
        waitFor { toast() != null }

        assertEquals(text(R.string.profile_error), toast())
        // The picture picked shows all the same.
        assertEquals(Color.BLUE, middle(settings.findViewById(R.id.user_logo)))
        assertTrue(services().pictures.isEmpty())
        assertEquals("", reader().avatarUrl)
    }

    private fun log() = File(folder.root, "servers/servers.log").takeIf { it.exists() }?.readLines().orEmpty()

    /** The phone dialog's view [id] on the settings page. */
    private fun <T : View> dialogView(id: Int): T = (screens.last().get() as AccountSettingActivity).supportFragmentManager
        .findFragmentByTag("bindMobile")!!.requireView().findViewById(id)

    /**
     * Opens the phone row's dialog, types [phone] and has a code texted to it; once the dialog counts down to the next
     * code, gives the code the servers' log shows.
     */
    private fun textCode(phone: String): String {
        open(AccountSettingActivity::class.java)
        onView(withId(R.id.account_setting_phone)).perform(click())
        onView(withId(R.id.et_input_mobile)).inRoot(isDialog()).perform(typeText(phone))
        onView(withId(R.id.tv_state_send)).inRoot(isDialog()).perform(click())
        // Takes the latest log line for this phone and the word after its last space, so a line
        // ending in "for 13900000001: 123456" gives 123456.
        val texted = { log().lastOrNull { it.startsWith("one-time code for $phone:") }?.substringAfterLast(' ') }
        // Also waits for the send button to show a countdown such as 59s, so the dialog has taken
        // the send result before the code is used.
        waitFor { texted() != null && Regex("\\d+s").matches(dialogView<TextView>(R.id.tv_state_send).text) }
        return texted()!!
    }

    private fun bind(code: String) {
        onView(withId(R.id.et_input_sms_code)).inRoot(isDialog()).perform(typeText(code))
        onView(withId(R.id.tv_bind_mobile)).inRoot(isDialog()).perform(click())
    }

    @Test
    fun aPhoneBoundWithTheCodeTextedToItShowsOnThePage() {
        bind(textCode("13900000001"))
        val settings = screens.last().get() as AccountSettingActivity
        val row = settings.findViewById<TextView>(R.id.account_setting_phone_value)
        waitFor { row.text.toString() == "13900000001" }

        assertEquals("13900000001", row.text.toString())
        assertEquals("13900000001", services().phones[7L])
    }

    @Test
    fun aWrongCodeBindsNoPhoneAndSaysSo() {
        val code = textCode("13900000002")
        // Picks a code that differs from the one texted, whichever it is.
        bind(if (code == "000000") "000001" else "000000")
        val error = dialogView<TextView>(R.id.tv_tip_error)
        waitFor { error.visibility == View.VISIBLE }

        assertEquals(text(R.string.txt_tip_error_wrong_sms_code), error.text.toString())
        assertEquals(null, services().phones[7L])
    }

    @Test
    fun theLoadingOverlayGoesOnceTheCodesAnswerShows() {
        val code = textCode("13900000003")
        bind(if (code == "000000") "000001" else "000000")
        val error = dialogView<TextView>(R.id.tv_tip_error)
        waitFor { error.visibility == View.VISIBLE }
        // Runs tasks still posted after the error appears, so the overlay has had its chance to
        // hide.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.GONE, dialogView<View>(R.id.layout_progress).visibility)
    }

    @Test
    fun theEmailRowShowsTheAccountsAddressAndIsHiddenWithNone() {
        assertEquals(View.GONE, open(AccountSettingActivity::class.java).findViewById<View>(R.id.account_setting_email).visibility)

        AppGlobals.accountManager.account.info().setEmailAddress("ada@example.com")
        // A second page is opened because the first was built before the address was set.
        val settings = open(AccountSettingActivity::class.java)

        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.account_setting_email).visibility)
        assertEquals("ada@example.com", settings.findViewById<TextView>(R.id.account_setting_email_value).text.toString())
    }

    @Test
    fun theNicknameTypedBecomesTheUsersName() {
        val names = typeNickname("Ada")
        waitFor { names.isFinishing }

        assertEquals("Ada", reader().nickname)
        assertEquals("Ada", AppGlobals.accountManager.account.info().nickname())
    }

    @Test
    fun aNicknameTooLongIsRefusedAndTheNameStays() {
        // One character over the limit the services allow.
        val names = typeNickname("x".repeat(AccountServices.NICKNAME_LENGTH + 1))
        waitFor { toast() != null }

        assertEquals(text(R.string.please_enter_a_correct_nickname), toast())
        assertEquals(false, names.isFinishing)
        assertEquals("Reader", reader().nickname)
    }

    @Test
    fun withNoWeChatAppHereTheWeChatRowSaysNoneIsBoundAndAsksToInstallIt() {
        val settings = open(AccountSettingActivity::class.java)
        val weChat = settings.findViewById<TextView>(R.id.account_setting_wechat_value)
        // The row's text is filled asynchronously, so it is waited for before tapping.
        waitFor { weChat.text.toString() == text(R.string.account_setting_wechat_unbind) }

        onView(withId(R.id.account_setting_wechat)).perform(click())

        assertEquals(text(R.string.wechat_please_install), toast())
    }
}
