/*
 * An activity that shows a different focus fragment for each TomatoState held by a shared
 * TomatoClockViewModel. start() passes the task and the initial state as extras. onCreate makes
 * the status bar transparent, looks the task up through TaskManager, and seeds the state LiveData
 * only if it is still empty. Observers then copy the task into a field, replace the fragment on
 * each state change, and switch the fullscreen flags when the loading LiveData changes.
 */
package com.obnevio.task.tomato.focus

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.evernote.taskservice.data.TaskManager
import com.evernote.task.model.Task
import com.obnevio.base.BaseActivity
import com.obnevio.task.tomato.bean.TomatoState
import com.obnevio.task.tomato.bean.TomatoState.*
import com.obnevio.verse.R

/**
 * 专注界面
 */
class FocusActivity : BaseActivity() {

    /**
     * Being activity-scoped, the model outlives configuration changes, and each new fragment is
     * handed this same instance.
     */
    private val viewModel by viewModels<TomatoClockViewModel>()

    // 任务
    private var task: Task? = null

    companion object {

        /**
         * 入口
         */
        @JvmStatic
        fun start(context: Context?, state: TomatoState, task: Task?) {
            // Does nothing when context is null. onCreate reads both extras back with
            // getSerializableExtra and a safe cast.
            context?.startActivity(Intent(context, FocusActivity::class.java)
                  .putExtra("task_info", task)
                  .putExtra("current_state", state))
    }

  }

  /**
   * Opens the home screen without calling super, so back never finishes this activity.
   */
  override fun onBackPressed() {
      val default = Intent(Intent.ACTION_MAIN)
      default.addCategory(Intent.CATEGORY_HOME)
      startActivity(default)
}

  override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)

      //设置透明状态栏
      window.decorView.systemUiVisibility =
          View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
      window.statusBarColor = Color.TRANSPARENT
      setContentView(R.layout.activity_focus)

      val intentTask = intent.getSerializableExtra("task_info") as? Task
      // Exceptions thrown while creating TaskManager or subscribing are swallowed, and the screen
      // opens without the lookup.
      runCatching {
        val taskManager = TaskManager()
        intentTask?.let {
          taskManager.findTask(it.guid).subscribe(TaskSubscriber(it, taskManager, viewModel, intentTask))
        }
      }

      // The extra is used only when the ViewModel holds no state yet, so a state kept across
      // recreation takes precedence. A missing or wrong-typed extra falls back to TOMATO_READY.
      if (viewModel.getStateLiveData().value == null) {
        viewModel.postState(intent.getSerializableExtra("current_state") as? TomatoState ?: TOMATO_READY)
      }
      viewModel.getTaskLiveData().observe(this, Observer {
        // A new task reaches a fragment only on the next state change, because
        // showFragmentForState is the only place that copies it.
        task = it
      })
      viewModel.getStateLiveData().observe(this, Observer {
        it?.let { state ->
          showFragmentForState(state)
        }
      })
      viewModel.getLoadingLiveData().observe(this, Observer {
        applyFullscreen(it)
      })
  }

    /**
     * 根据状态显示对应的页面
     */
    private fun FocusActivity.showFragmentForState(state: TomatoState) {
        // TOMATO_REST_ING, TOMATO_READY and any unlisted state all reuse the timing fragment.
        val fragment = when (state) {
            //开始
            TOMATO_START, TOMATO_REST_ING, TOMATO_CONTINUE -> FocusIngFragment()//时间界面
            TOMATO_PAUSE ->  FocusPauseFragment()//暂停界面
            TOMATO_FINISHED -> FocusCompletedFragment()//完成界面
            TOMATO_REST_START -> FocusRestIngFragment()//休息中
            TOMATO_REST_FINISHED -> FocusRestCompletedFragment()//休息完成界面
            //调整为 时间界面
            TOMATO_READY -> FocusIngFragment()
            else -> FocusIngFragment()
        }

        // The view model, state and task are set before replace, so they are in place when the
        // fragment's own onCreate reads the config and state.
        supportFragmentManager.beginTransaction().apply {
            fragment.viewModel = viewModel
            fragment.setState(state)
            fragment.task = task
            replace(R.id.container, fragment)
            // Allows a state change after onSaveInstanceState without throwing. Each state change
            // builds a new fragment instance.
            commitAllowingStateLoss()
        }
    }

    //设置沉浸式全屏
    private fun applyFullscreen(isFullScreen: Boolean) {
        val decorView: View = window.decorView
        // Either value replaces the whole flag set, so the LAYOUT_STABLE flag set in onCreate is
        // lost after the first loading update.
        val options = if (isFullScreen) {
            View.SYSTEM_UI_FLAG_FULLSCREEN
        } else {
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        decorView.systemUiVisibility = options
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
