package com.obnevio.verse.settings

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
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
import com.obnevio.verse.R
import com.obnevio.verse.SignedIn
import com.obnevio.verse.settings.view.activity.AccountSettingActivity
import com.obnevio.verse.settings.view.activity.UserNameSettingActivity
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
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The account settings page: the nickname, the avatar, binding a phone number, and WeChat with no WeChat app here. */
@RunWith(AndroidHost::class)
class AccountSettingsTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var servers: Servers
    private val screens = ArrayList<ActivityController<*>>()

    @Before
    fun signIn() {
        servers = SignedIn.start(folder.newFolder("servers"), 7L to "Reader")
    }

    @After
    fun endProcess() {
        screens.reversed().forEach { it.pause().stop().destroy() }
        servers.stop()
        org.koin.core.context.stopKoin()
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().also { screens += it }.get()

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun text(id: Int) = AppGlobals.appContext.getString(id)

    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast)?.text?.toString()

    private fun state(name: String) = File(folder.root, "servers/$name.json").takeIf { it.exists() }?.readText().orEmpty()

    /** Reader as the servers keep them. */
    private fun reader() = Servers.GSON.fromJson(state("users"), UserStore.Users::class.java).users.getValue(SignedIn.phone(7))

    /** Opens the name page from the settings page, as a tap on the nickname does, and types [name] in its field. */
    private fun typeNickname(name: String): UserNameSettingActivity {
        val settings = open(AccountSettingActivity::class.java)
        onView(withId(R.id.account_setting_nick_name)).perform(click())
        val names = open(UserNameSettingActivity::class.java, shadowOf(settings).nextStartedActivity)
        onView(withId(R.id.et_update_new_name)).perform(clearText(), typeText(name))
        shadowOf(names).clickMenuItem(R.id.done)
        return names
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
        val names = typeNickname("x".repeat(AccountServices.NICKNAME_LENGTH + 1))
        waitFor { toast() != null }

        assertEquals(text(R.string.please_enter_a_correct_nickname), toast())
        assertEquals(false, names.isFinishing)
        assertEquals("Reader", reader().nickname)
    }

    @Test
    fun thePictureChosenIsUploadedAsTheAvatar() {
        val picture = File(folder.newFolder("pictures"), "me.png")
        picture.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val settings = open(AccountSettingActivity::class.java)

        onView(withId(R.id.user_logo)).perform(click())
        val album = AlbumFile().apply { uri = Uri.fromFile(picture).toString(); path = picture.path }
        shadowOf(settings).receiveResult(shadowOf(settings).nextStartedActivity, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("EXTRA_CHECKED_IMAGES", arrayListOf(album)))

        waitFor { reader().avatarUrl.isNotEmpty() }
        assertEquals(true, reader().avatarUrl.startsWith("https://${Servers.SERVICE_HOST}${AccountServices.PUBLIC}"))
    }

    @Test
    fun aPhoneNumberIsBoundWithTheCodeTextedToIt() {
        // The device's network is up and checked, as the binding asks.
        val connectivity = AppGlobals.appContext.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) })
        open(AccountSettingActivity::class.java)

        onView(withId(R.id.account_setting_phone)).perform(click())
        onView(withId(R.id.et_input_mobile)).inRoot(isDialog()).perform(typeText("13912345678"))
        onView(withId(R.id.tv_state_send)).inRoot(isDialog()).perform(click())
        waitFor { "13912345678" in state("codes") }
        val code = Servers.GSON.fromJson(state("codes"), UserStore.Codes::class.java).codes.getValue("13912345678")
        onView(withId(R.id.et_input_sms_code)).inRoot(isDialog()).perform(typeText(code))
        onView(withId(R.id.tv_bind_mobile)).inRoot(isDialog()).perform(click())

        waitFor { "13912345678" in state("account-services") }
        assertEquals("13912345678", Servers.GSON.fromJson(state("account-services"), AccountServices.State::class.java).phones[7L])
        assertEquals("13912345678", AppGlobals.accountManager.account.info().phoneNumber())
    }

    @Test
    fun withNoWeChatAppHereTheWeChatRowSaysNoneIsBoundAndAsksToInstallIt() {
        val settings = open(AccountSettingActivity::class.java)
        val weChat = settings.findViewById<TextView>(R.id.account_setting_wechat_value)
        waitFor { weChat.text.toString() == text(R.string.account_setting_wechat_unbind) }

        onView(withId(R.id.account_setting_wechat)).perform(click())

        assertEquals(text(R.string.wechat_please_install), toast())
    }
}
