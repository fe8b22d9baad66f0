package com.obnevio.task.list

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.evernote.ui.EvernoteFragmentActivity
import com.obnevio.verse.R

/**
 * Picks a reminder offset (check_type 21001: returns REMINDER_TYPE, 0 for none, 1 on time to 5 a
 * day before, and REMINDER_TIME) or a repeat style (check_type 22002: returns REPEAT_STYLE).
 */
class TaskRepeatCheckActivity : EvernoteFragmentActivity() {

    override fun isPinLockable() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val reminder = intent.getIntExtra("check_type", 0) == 21001
        val items = resources.getStringArray(if (reminder) R.array.task_reminder_types else R.array.task_repeat_styles)
            .copyOfRange(0, 6)
        val checked = if (reminder) intent.getIntExtra("REMINDER_TYPE", 0) else intent.getIntExtra("REPEAT_STYLE", 0)
        val list = ListView(this)
        list.choiceMode = ListView.CHOICE_MODE_SINGLE
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, items)
        if (checked in items.indices) list.setItemChecked(checked, true)
        list.setOnItemClickListener { _, _, position, _ ->
            val result = Intent()
            if (reminder) {
                result.putExtra("REMINDER_TYPE", position)
                result.putExtra("REMINDER_TIME", if (position == 0) -1L else intent.getLongExtra("REMINDER_TIME", -1L))
            } else {
                result.putExtra("REPEAT_STYLE", position)
            }
            setResult(RESULT_OK, result)
            finish()
        }
        setContentView(list)
    }
}
