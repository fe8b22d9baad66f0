package com.evernote

import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.evernote.client.ReminderService
import com.evernote.messages.MessageManager
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The device boots: the manifest's BootReceiver gets BOOT_COMPLETED, checks the messages (off the main thread, then the screens refresh) and, for a signed-in user, reschedules the reminders. */
@RunWith(AndroidHost::class)
class BootReceiverTest {
    private val app = ApplicationProvider.getApplicationContext<Context>()
    private var refreshed = 0
    private val notesList = object : MessageManager.MessageListener {
        override val listMessageType = MessageManager.Screen.ALL_NOTES
        override fun refreshCardViews() { refreshed++ }
    }

    @After
    fun endProcess() {
        MessageManager.getInstance().setActiveCardHolder(notesList, false)
        org.koin.core.context.stopKoin()
    }

    private fun signIn() {
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        accounts.addAndActivate(account)
    }

    /** Boots the device with the notes list holding cards; returns the services of the jobs queued. */
    private fun boot(): List<String?> {
        MessageManager.getInstance().setActiveCardHolder(notesList, true)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        val until = System.currentTimeMillis() + 20000
        do {
            shadowOf(Looper.getMainLooper()).idle()
        } while (refreshed == 0 && System.currentTimeMillis() < until && Thread.sleep(10) == Unit)
        return app.getSystemService(JobScheduler::class.java).allPendingJobs.map { it.service.className }
    }

    @Test
    fun bootReschedulesTheRemindersAndChecksTheMessages() {
        signIn()

        val jobs = boot()

        assertTrue(jobs.toString(), ReminderService::class.java.name in jobs)
        assertEquals(1, refreshed)
    }

    @Test
    fun bootWithNobodySignedInOnlyChecksTheMessages() {
        val jobs = boot()

        assertTrue(jobs.toString(), ReminderService::class.java.name !in jobs)
        assertEquals(1, refreshed)
    }
}
