/*
 * Signs in an account, writes a sync.log into the account's logs folder and registers a mail
 * activity that takes zip files. The test then confirms the log dialog on AccountActivity and
 * waits for a list dialog offering apps. It picks the first entry and reads back the zip sent to
 * that app. The zip must hold the written log and a summary.txt.
 */
package com.obnevio.verse.log

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.ClosingParcelFileDescriptor
import com.obnevio.verse.settings.view.activity.AccountActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.zip.ZipInputStream

/** Sending the activity log: the user confirms the log dialog and picks a mail app; it gets a zip of the app's logs. */
@RunWith(AndroidHost::class)
@Config(shadows = [ClosingParcelFileDescriptor::class])
class SendLogTest {
    /**
     * Registered in signIn. The test expects it as the first entry of the share list and as the
     * component of the started send intent.
     */
    private val mail = ComponentName("com.example.mail", "com.example.mail.Compose")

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
        // This text is compared with the zip's sync.log entry at the end.
        File(account.filePath, "logs").apply { mkdirs() }.resolve("sync.log").writeText("sync started")
        // A mail app that takes shared files, as a phone has one.
        val packages = shadowOf(AppGlobals.appContext.packageManager)
        // The activity info is marked exported and written back, so the package manager lists it
        // for other apps' intents.
        packages.addOrUpdateActivity(packages.addActivityIfNotPresent(mail).apply { exported = true })
        // Matches only ACTION_SEND with application/zip, the action and type the sent intent is
        // asserted to carry.
        packages.addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SEND).apply { addDataType("application/zip") })
    }

    /** Runs the main looper until the background work has handed back a dialog other than the given one. */
    private fun awaitDialogAfter(previous: android.app.Dialog?): android.app.Dialog {
        // At most 200 rounds with 50 ms sleeps, about ten seconds, before the wait gives up.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            val latest = ShadowDialog.getLatestDialog()
            // The log dialog is an androidx AlertDialog, not android.app.AlertDialog, so the type
            // check skips it. A non-null list view keeps only list dialogs such as the share list.
            if (latest !== previous && latest is AlertDialog && latest.listView != null) return latest
            Thread.sleep(50)
        }
        throw AssertionError("no share chooser was shown")
    }

    /**
     * generateSequence stops when nextEntry gives null, and readBytes reads the current entry to
     * its end. If two entries share a name, the later one wins in the map.
     */
    private fun zipEntries(activity: AccountActivity, uri: Uri): Map<String, String> =
        ZipInputStream(activity.contentResolver.openInputStream(uri)!!).use { zip ->
            generateSequence { zip.nextEntry }.associate { it.name to zip.readBytes().decodeToString() }
        }

    @Test
    fun confirmingTheLogDialogSendsAZipOfTheLogsToThePickedApp() {
        val activity = Robolectric.buildActivity(AccountActivity::class.java).setup().get()
        // Drops activities started during setup, so nextStartedActivity below is the send intent.
        shadowOf(activity).clearNextStartedActivities()

        activity.showPrivacyPolicyDialog()
        val logDialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        logDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val chooser = awaitDialogAfter(logDialog) as AlertDialog
        // Taps position 0, the registered mail app when it is listed first.
        chooser.listView.performItemClick(null, 0, 0)

        val sent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals(mail, sent.component)
        assertEquals("application/zip", sent.type)
        // The zip is read through the attached stream URI, as the receiving app would read it.
        val zip = zipEntries(activity, sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!)
        assertEquals("sync started", zip["sync.log"])
        // The key list is the failure message, so a missing summary shows what the zip did hold.
        assertTrue(zip.keys.toString(), "summary.txt" in zip)
    }
}
