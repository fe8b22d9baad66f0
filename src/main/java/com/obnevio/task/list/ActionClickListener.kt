/*
 * Click handler whose fixed index picks what a button on TaskTemplateDialog does: 0 just closes
 * the dialog, while 1 opens TaskHomeActivity and then closes the dialog.
 */
package com.obnevio.task.list

import android.content.Intent
import android.view.View
import com.evernote.task.ui.activity.TaskHomeActivity

class ActionClickListener(private val index: Int, private val dialog: TaskTemplateDialog) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                dialog.finish()
            }
            1 -> {
                val intent = Intent(dialog, TaskHomeActivity::class.java).also {
                    // CLEAR_TASK only works together with NEW_TASK, so the home screen starts as
                    // the only activity of a fresh task.
                    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                dialog.startActivity(intent)
                dialog.finish()
            }
            else -> throw NullPointerException()
        }
    }
}
