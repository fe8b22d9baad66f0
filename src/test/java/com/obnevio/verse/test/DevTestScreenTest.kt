package com.obnevio.verse.test

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.action.ViewActions.scrollTo
import androidx.test.espresso.matcher.ViewMatchers.withId
import com.obnevio.login.AppGlobals
import com.obnevio.microservice.verse.meta.UserImage
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import com.obnevio.verse.cover.ChoosePictureFragment
import com.obnevio.verse.meta.MetaServiceHere
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The developer test screen (the account page's log entry): its page of test buttons for the signed-in user. */
@RunWith(AndroidHost::class)
class DevTestScreenTest {
    private lateinit var meta: MetaServiceHere
    private var screen: org.robolectric.android.controller.ActivityController<DevTestActivity>? = null

    @Before
    fun signIn() {
        meta = MetaServiceHere().start()
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl(meta.profileUrl)
        accounts.addAndActivate(account)
    }

    @After
    fun endProcess() {
        screen?.pause()?.stop()?.destroy()
        meta.stop()
        org.koin.core.context.stopKoin()
    }

    private fun open() = Robolectric.buildActivity(DevTestActivity::class.java).setup().also { screen = it }.get()

    @Test
    fun showsTheUserAndItsUploadedImagesFromTheMetaService() {
        meta.userImages += UserImage.newBuilder().setFilename("a.png").build()
        meta.userImages += UserImage.newBuilder().setFilename("b.png").build()
        val activity = open()
        assertEquals("reader", activity.findViewById<TextView>(R.id.username).text.toString())

        onView(withId(R.id.testgrpcfuture)).perform(scrollTo(), click())
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("response 2 images", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_toast).text.toString())
    }

    @Test
    fun coverButtonOpensThePictureChooser() {
        val activity = open()
        onView(withId(R.id.addCoverHeaderImage)).perform(click())
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.supportFragmentManager.findFragmentByTag("ChoosePictureFragment") is ChoosePictureFragment)
    }

    @Test
    fun sessionKeyButtonStaysOffWhileTheDataLayerIsNotReady() {
        val activity = open()
        val button = activity.findViewById<Button>(R.id.initDataLayer)
        // The page reads the data layer's state off the main thread, then sets the button on it.
        repeat(100) { if (button.isEnabled) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        assertFalse(button.isEnabled)
    }
}
