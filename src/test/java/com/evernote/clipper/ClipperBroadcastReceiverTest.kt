package com.evernote.clipper

import android.app.Application
import android.app.job.JobScheduler
import android.content.Intent
import android.os.HandlerThread
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.evernote.client.Account
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.QueuedWorkScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** When a sync ends, the clipper receiver schedules the web clipper's job to wake the clips of the synced account. */
@RunWith(AndroidHost::class)
@Config(shadows = [QueuedWorkScheduler::class])
class ClipperBroadcastReceiverTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var account: Account

    @After
    fun endProcess() {
        // the sync notifier handles the sync's end on its own thread: it finishes before the process ends
        Thread.getAllStackTraces().keys.filterIsInstance<HandlerThread>().filter { it.name == "SyncNotification" }
            .forEach { shadowOf(it.looper).idle() }
        org.koin.core.context.stopKoin()
    }

    @Before
    fun signIn() {
        QueuedWorkScheduler.reset()
        val accounts = AppGlobals.accountManager
        account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        accounts.addAndActivate(account)
    }

    /** The sync's end as broadcast for the account; returns the web clipper's jobs then pending (the app's start may schedule others). */
    private fun syncDone(syncType: Int): List<String> {
        val done = Intent("com.obnevio.action.SYNC_DONE")
            .setClassName(app, ClipperBroadcastReceiver::class.java.name)
            .putExtra("sync_type", syncType)
        app.sendBroadcast(AppGlobals.accountManager.putAccountInIntent(done, account))
        shadowOf(Looper.getMainLooper()).idle()
        return app.getSystemService(JobScheduler::class.java).allPendingJobs.map { it.service.className }
            .filter { it == WebClipperService::class.java.name }
    }

    @Test
    fun aFinishedSyncSchedulesTheClipperForTheSyncedAccount() {
        val jobs = syncDone(1)

        assertEquals(listOf(WebClipperService::class.java.name), jobs)
        // the sync's end also starts the sync notifier's search indexing, queued for EvernoteService
        assertEquals(1, QueuedWorkScheduler.queued.count { it.action != "com.obnevio.action.START_SEARCH_INDEXING" })
    }

    @Test
    fun aSyncOfTypeFourSchedulesNothing() {
        assertEquals(emptyList<String>(), syncDone(4))
    }
}
