package com.obnevio.task.list

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.evernote.task.model.TaskRule
import com.evernote.ui.EvernoteFragmentActivity
import com.obnevio.verse.R

/**
 * Picks how a repeat ends: never (REPEAT_END_STYLE 0) or on a date picked next
 * (REPEAT_END_STYLE 1, REPEAT_END_VALUE the time).
 */
class TaskRepeatTypeActivity : EvernoteFragmentActivity() {
    companion object {
        const val RULE = "TASK_RULE"
        private const val REQUEST_END_DATE = 24004
    }

    override fun isPinLockable() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rule = intent.getSerializableExtra(RULE) as? TaskRule
        val list = ListView(this)
        list.choiceMode = ListView.CHOICE_MODE_SINGLE
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_single_choice,
            arrayOf(getString(R.string.task_repeat_end_never), getString(R.string.task_setup_title_custom_end)))
        list.setItemChecked(if (rule != null && rule.repeatEndStyle != 0) 1 else 0, true)
        list.setOnItemClickListener { _, _, position, _ ->
            if (position == 0) {
                setResult(RESULT_OK, Intent().putExtra("REPEAT_END_STYLE", 0))
                finish()
            } else {
                TaskDatePickerActivity.startPicker(this, rule?.repeatEndValue?.toLongOrNull() ?: 0L, false, REQUEST_END_DATE)
            }
        }
        setContentView(list)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_END_DATE && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, Intent().putExtra("REPEAT_END_STYLE", 1)
                .putExtra("REPEAT_END_VALUE", data.getLongExtra(TaskDatePickerActivity.EXTRA_TASK_TIME_PICK, 0L)))
            finish()
        }
    }
}
