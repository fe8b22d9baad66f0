package com.evernote.ui

import android.content.Intent
import android.os.Looper
import com.evernote.ui.tablet.NoteListActivity
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The note list hears the sync's broadcasts while it is shown: a finished sync's message shows. */
@RunWith(AndroidHost::class)
class NoteListSyncTest {
    @After
    fun endProcess() {
        org.koin.core.context.stopKoin()
    }

    @Test
    fun showsTheMessageOfAFinishedSync() {
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        accounts.addAndActivate(account)
        val context = AppGlobals.appContext
        val intent = accounts.putAccountInIntent(Intent(context, NoteListActivity::class.java), account)
        val controller = Robolectric.buildActivity(NoteListActivity::class.java, intent).setup()
        // the list loads its notes off the main thread; it handles sync events once they are shown
        val list = controller.get().findViewById<android.widget.ListView>(com.obnevio.verse.R.id.note_list_listview)
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (list.adapter != null) break
            Thread.sleep(50)
        }

        // as the sync service tells the app's screens
        context.sendBroadcast(Intent("com.obnevio.action.SYNC_DONE").setPackage(context.packageName)
            .putExtra("message", "Synced"))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Synced", ShadowToast.getTextOfLatestToast())
        controller.pause().stop().destroy()
    }
}
