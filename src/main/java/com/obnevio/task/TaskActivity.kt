/*
 * Shows a TaskFragment in the main frame and sends toolbar home clicks and back presses to it. The
 * start helper launches the activity with a plain intent, and a null context makes it do nothing.
 */
package com.obnevio.task

import android.content.Context
import android.os.Bundle
import com.evernote.task.ui.fragment.TaskFragment
import com.obnevio.base.BaseActivity
import com.obnevio.verse.R
import org.jetbrains.anko.intentFor

class TaskActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context?, taskListTitle: String, s: String?) {
            context?.run { startActivity(intentFor<TaskActivity>()) }
        }
    }


    /**
     * The cast expects the main frame to hold the TaskFragment that onCreate shows. Home goes back
     * inside the fragment, while back press finishes the task list, and neither calls super.
     */
    override fun onActionBarHomeIconClicked() {
        (supportFragmentManager.findFragmentById(R.id.main_frame) as TaskFragment).goBack()
    }

    override fun onBackPressed() {
        (supportFragmentManager.findFragmentById(R.id.main_frame) as TaskFragment).finishTaskList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cospace)
        showFragment(TaskFragment())
    }
}
