package com.obnevio.profile.dialog

import android.app.Activity
import android.os.Looper
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Joining a shared note from its link: with nobody signed in, the dialog says so and asks nothing of the service. */
@RunWith(AndroidHost::class)
class ProfileJoinDialogTest {
    @After
    fun end() {
        org.koin.core.context.stopKoin()
    }

    @Test
    fun aLinkOpenedSignedOutAsksToSignIn() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = ProfileJoinDialog("verse://profile/join?shareId=note-1&shareKey=k1&shardId=3")

        dialog.startJoin()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.join_note_not_login), shadowOf(dialog).message.toString())
        assertEquals(null, dialog.shareId)
    }
}
