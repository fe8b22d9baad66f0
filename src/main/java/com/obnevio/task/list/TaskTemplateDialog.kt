/*
 * Activity that either saves a task template or creates a share link, depending on which string
 * extras start it, and then shows the result. Its view model is built lazily from the two provider
 * objects. Results come back through LiveData observers that update the panel, toast or finish.
 * Every close goes through the overridden finish, so it fades out.
 */
package com.obnevio.task.list

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import com.evernote.task.sync.TaskSyncService
import com.evernote.ui.pinlock.LockableActivity
import com.evernote.util.ToastUtils
import com.obnevio.task.list.viewmodel.TaskTemplateViewModel
import com.obnevio.verse.R

class TaskTemplateDialog : LockableActivity() {
    internal var shareTitle: String? = null
    override fun isPinLockable(): Boolean {
        return true
    }

    /**
     * ActionClickListener and HttpResultObserver close the dialog through this, so they get the
     * same fade-out with no enter animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.fade_out_fast);
    }


    /**
     * Nothing is created here; the store and factory providers run only when viewModel is first
     * read, which happens in onCreate after super.onCreate.
     */
    private val viewModelLazy = ViewModelLazy(
        TaskTemplateViewModel::class,
        ViewModelStoreProvider(this),
        ViewModelFactoryProvider(this),
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_temp_dialog)
        findViewById<TextView>(R.id.cancel).setOnClickListener(ActionClickListener(0, this))
        findViewById<TextView>(R.id.go_home).setOnClickListener(ActionClickListener(1, this))
        // A successful save keeps the dialog open and shows the save panel, whose buttons then
        // close it. A failed save toasts and closes at once.
        viewModel.saveResult.observe(this, Observer<TaskTemplateViewModel.HttpResult> {
            if (it.success) {
                // Dim the background behind the saved panel
                findViewById<ConstraintLayout>(R.id.task_temp_root).setBackgroundColor(0x40000000)
                findViewById<LinearLayout>(R.id.task_save_layout).visibility = View.VISIBLE
                TaskSyncService.requestPayWallSync(false, false)
            } else {
                ToastUtils.showToast(it.error, Toast.LENGTH_LONG)
                finish()
            }
        })
        // Link results are handled by HttpResultObserver, which reads shareTitle from this
        // activity.
        viewModel.urlResult.observe(this, HttpResultObserver(this))
        // let runs even when the extra is missing, so the null-safe check skips both a null and an
        // empty string.
        intent.getStringExtra("SAVE_TEMPLATE_INFO_EXTRA").let {
            if (it?.isNotEmpty() == true) {
                viewModel.saveTemplate(it)
            }
        }
        intent.getStringExtra("SHARE_INFO_EXTRA").let {
            // The title is stored before generateUrl runs, so it is already set when the observer
            // shares the result.
            shareTitle = intent.getStringExtra("SHARE_INFO_EXTRA_TITLE")
            if (it?.isNotEmpty() == true) {
                viewModel.generateUrl(it)
            }
        }
    }

    /**
     * Each read goes through ViewModelLazy, which creates the view model once and then returns
     * that same cached instance.
     */
    internal val viewModel: TaskTemplateViewModel
        get() = viewModelLazy.value

}
