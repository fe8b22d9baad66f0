package com.evernote.ui

import android.content.Intent
import android.os.Looper
import android.preference.PreferenceFragment
import app.note.create.task.NewNoteTask
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The notebooks settings of an account with offline notebooks. */
@RunWith(AndroidHost::class)
class NotebooksPreferenceFragmentTest {

    @After
    fun endProcess() {
        org.koin.core.context.stopKoin()
    }

    @Suppress("DEPRECATION")
    @Test
    fun theOfflineRowCountsEachNotebookAndNoteOnce() {
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        account.info().setVerseServiceLevel(3)
        accounts.addAndActivate(account)
        account.databaseHelper().writableDatabase.execSQL(
            "INSERT INTO notebooks (guid, name, usn, offline, is_default) VALUES ('b1', 'Inbox', 1, 1, 1), ('b2', 'Work', 2, 0, 0)")
        NewNoteTask("7", "Groceries", "milk and bread", null, "ocr").run(false)

        val intent = Intent(AppGlobals.appContext, EvernotePreferenceActivity::class.java)
            .putExtra(":android:show_fragment", NotebooksPreferenceFragment::class.java.name)
        val activity = Robolectric.buildActivity(EvernotePreferenceActivity::class.java, intent).setup().get()
        val fragment = activity.fragmentManager.fragments.filterIsInstance<NotebooksPreferenceFragment>().single() as PreferenceFragment
        val row = fragment.findPreference("OFFLINE_NOTEBOOKS_PERSONAL")
        // the counts are made in the background
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (row.summary != null) break
            Thread.sleep(20)
        }
        assertEquals("1 notebooks, 1 notes", row.summary?.toString())
    }
}
