package com.evernote.task.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.annotation.Keep
import com.evernote.task.event.SyncCompleteEvent
import com.evernote.ui.EvernoteFragment
import com.obnevio.rxbus.RxBus
import com.obnevio.rxbus.RxBusSubscribe

/**
 * Base of the task screens: reloads their data when a task sync completes, names their toolbar
 * title and hands the host their result.
 */
abstract class BaseRefreshFragment : EvernoteFragment() {

    override fun getDialogId(): Int = 0

    override fun getFragmentName(): String = javaClass.simpleName

    /** Which task screen this is; -1 for none in particular. */
    open fun getFragmentType(): Int = -1

    /** The toolbar title's string; 0 leaves the title to the host. */
    open fun getTitleResId(): Int = 0

    open fun loadData() {
    }

    /** Runs after a task sync; the data is loaded again. */
    open fun syncCompleteRefresh(fromSync: Boolean) {
        loadData()
    }

    open fun buildResultIntent(): Intent? = null

    open fun getResultCode(): Int = Activity.RESULT_OK

    /** A key the screen handles itself; true when it did. */
    override fun onKeyEvent(keyCode: Int, event: KeyEvent): Boolean = false

    override fun getToolbarTitle(): String? = getTitleResId().takeIf { it != 0 }?.let { getString(it) }

    override fun getResultIntent(): Intent? = buildResultIntent()

    override fun getResultCode2(): Int = getResultCode()

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean =
        onKeyEvent(keyCode, event) || super.onKeyDown(keyCode, event)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RxBus.getDefault().register(this)
    }

    override fun onDestroy() {
        RxBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @RxBusSubscribe
    @Keep
    fun onTaskSyncComplete(event: SyncCompleteEvent) {
        syncCompleteRefresh(true)
    }
}
