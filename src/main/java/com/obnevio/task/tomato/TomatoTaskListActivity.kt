/*
 * Lets the user pick a task from a chosen task list and hands it back to the caller. onCreate
 * reads the list guid, title and any preselected task from the launching Intent. With no
 * preselected task, it opens TaskListTomatoActivity at once, and that screen's result is read back
 * through readIntentExtras. refreshView asks the view model for the list's tasks, and liveTasks
 * pushes them into the adapter. Tapping a task sets RESULT_OK with the task under
 * "selected_task_extra" and finishes.
 */
package com.obnevio.task.tomato

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.evernote.task.model.Task
import com.evernote.task.ui.activity.TaskListTomatoActivity
import com.evernote.ui.EvernoteFragmentActivity
import com.obnevio.task.tomato.adapter.TomatoLinkTaskAdapter
import com.obnevio.task.tomato.viewmodel.TomatoLinkTaskViewModel
import com.obnevio.verse.R

class TomatoTaskListActivity : EvernoteFragmentActivity() {

    private val viewModel by viewModels<TomatoLinkTaskViewModel>()
    private lateinit var adapter: TomatoLinkTaskAdapter
    private var selectedTaskListGuid: String = ""
    private var selectedTaskListTitle: String = ""
    private var selectedTask: Task? = null

    /**
     * 任务列表选择之后返回的 Intent 带有所选任务列表的 guid 和标题，没有选中任务列表时关闭页面
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // A cancelled picker may return null data, which readIntentExtras turns into an empty
        // guid, so the branch below closes this screen.
        readIntentExtras(it.data)
        if (selectedTaskListGuid.isEmpty()) {
            finish()
        } else {
            refreshView()
        }
    }

    fun readIntentExtras(intent: Intent?) {
        // Missing extras become "" rather than null; the empty guid is what the result callback
        // treats as no list chosen.
        selectedTaskListGuid = intent?.getStringExtra("selected_task_list_guid_extra") ?: ""
        selectedTaskListTitle = intent?.getStringExtra("selected_task_list_title_extra") ?: ""
    }

    private fun getTaskAdapter(): TomatoLinkTaskAdapter {
        // Created once and reused; onCreate must call this before observing liveTasks or assigning
        // selectedTask, since those steps use the lateinit field directly.
        if (!::adapter.isInitialized) {
            adapter = TomatoLinkTaskAdapter(this) {
                val data = Intent().apply {
                    putExtra("selected_task_extra", it)
                }
                setResult(RESULT_OK, data)
                finish()
            }
        }
        return adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.tomato_task_item_layout
    }

    override fun isPinLockable() = false

    fun refreshView() {
        viewModel.loadTasks(selectedTaskListGuid)
        findViewById<TextView>(R.id.text_task_list_title).text = selectedTaskListTitle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readIntentExtras(intent)
        findViewById<TextView>(R.id.btn_task_list).setOnClickListener {
            resultLauncher.launch(Intent(this, TaskListTomatoActivity::class.java).apply {
                putExtra("selected_task_list_guid_extra", selectedTaskListGuid)
            })
        }
        findViewById<ImageView>(R.id.btn_cancel).setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.rv_task_list).adapter = getTaskAdapter()
        viewModel.liveTasks.observe(this) {
            adapter.setTasks(it)
        }
        selectedTask = intent.getSerializableExtra("selected_task_extra") as? Task
        if (selectedTask == null) {
            // Simulates a tap so the list picker opens right away; refreshView below still runs
            // with the guid from the launching Intent.
            findViewById<TextView>(R.id.btn_task_list).performClick()
        }
        adapter.selectedTask = selectedTask
        refreshView()
    }

}
