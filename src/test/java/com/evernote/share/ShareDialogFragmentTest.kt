package com.evernote.share

import android.content.Intent
import android.view.View
import com.evernote.share.model.ShareInfo
import com.evernote.ui.pinlock.LockableActivity
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** The share dialog: a tapped channel shares the link, with the mini-app image when it loads. */
@RunWith(AndroidHost::class)
class ShareDialogFragmentTest {
    @After
    fun endProcess() {
        org.koin.core.context.stopKoin()
    }

    @Before
    fun signIn() {
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        accounts.addAndActivate(account)
    }

    @Test
    fun sharesWhenTheMiniAppImageCannotBeLoaded() {
        val activity = Robolectric.buildActivity(LockableActivity::class.java).setup().get()
        val info = ShareInfo("Trip plan", "", "https://example.com/n/1")
        info.wxMiniAppImage = File(activity.cacheDir, "missing.png").path
        ShareDialogFragment.showShareDialog(activity, info)
        ShadowLooper.idleMainLooper()

        val dialog = activity.supportFragmentManager.findFragmentByTag("ShareDialogFragment") as ShareDialogFragment
        dialog.dialog!!.findViewById<View>(R.id.dialog_share_wechat).performClick()

        var started: Intent? = null
        val deadline = System.currentTimeMillis() + 10_000
        while (started == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
            started = shadowOf(activity).nextStartedActivity
        }
        assertEquals(Intent.ACTION_CHOOSER, started?.action)
    }
}
