/*
 * Action 0 opens account settings; any other action value starts a log-sending task.
 */
package com.obnevio.verse.main

import android.content.Intent
import android.os.AsyncTask
import android.view.View
import com.evernote.ui.EvernoteFragmentActivity
import com.obnevio.verse.settings.view.activity.AccountSettingActivity
import com.obnevio.verse.utils.SendLogTask

class NameClickListener(
    private val fragment: AccountFragment,
    private val action: Int
) : View.OnClickListener
{
    override fun onClick(view: View?) {
        when(action) {
            0 -> {
                fragment.startActivity(Intent(fragment.activity, AccountSettingActivity::class.java))
            }

            else -> {
                val context = fragment.activity
                // The host activity must be an EvernoteFragmentActivity or the cast throws; the
                // thread pool executor lets the task run alongside other AsyncTasks.
                SendLogTask(context as EvernoteFragmentActivity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
        }
    }
}
