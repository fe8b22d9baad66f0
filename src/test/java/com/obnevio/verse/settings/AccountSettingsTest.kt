package com.obnevio.verse.settings

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.clearText
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.action.ViewActions.typeText
import androidx.test.espresso.matcher.ViewMatchers.withId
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
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The account settings page: the nickname, and WeChat with no WeChat app here. */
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
    fun withNoWeChatAppHereTheWeChatRowSaysNoneIsBoundAndAsksToInstallIt() {
        val settings = open(AccountSettingActivity::class.java)
        val weChat = settings.findViewById<TextView>(R.id.account_setting_wechat_value)
        waitFor { weChat.text.toString() == text(R.string.account_setting_wechat_unbind) }

        onView(withId(R.id.account_setting_wechat)).perform(click())

        assertEquals(text(R.string.wechat_please_install), toast())
    }
}
