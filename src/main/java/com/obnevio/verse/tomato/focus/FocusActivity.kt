/*
 * Hosts the focus screens, replacing the fragment in R.id.container whenever the view model's
 * state LiveData emits a non-null state. The intent's "current_state" extra seeds the state only
 * when the view model has none yet. Because a viewModels() instance survives configuration
 * changes, a recreated activity keeps its current state instead of the extra. The flag LiveData
 * switches the status bar between hidden and drawn-under. Back sends the user to the home screen
 * instead of finishing.
 */
package com.obnevio.verse.tomato.focus

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.activity.viewModels

import com.obnevio.task.tomato.bean.TomatoClockState
import com.obnevio.task.tomato.focus.FocusCompletedFragment
import com.obnevio.verse.BaseActivity
import com.obnevio.verse.R

class FocusActivity : BaseActivity() {

    private val viewModel: TomatoClockViewModel by viewModels()

    // 沉浸时隐藏状态栏, 否则让内容延伸到状态栏下方
    fun applyImmersiveMode(immersive: Boolean) {
        // Assigning replaces all flags: true gives only FULLSCREEN, dropping LAYOUT_STABLE set in
        // onCreate, and false leaves only LAYOUT_FULLSCREEN.
        val uiFlags = if (immersive) {
            (View.SYSTEM_UI_FLAG_FULLSCREEN// 隐藏状态栏
                    )
        } else
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        window.decorView.systemUiVisibility = uiFlags

    }

    override fun onBackPressed() {
        // 盖掉之间的back逻辑. 修改为回到按home键的效果.
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content is laid out under a transparent status bar, so the focus screens fill the whole
        // display.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        // 1. add the flag before setContentView.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // 2. change statusbar color.
        window.statusBarColor = Color.TRANSPARENT


        setContentView(R.layout.activity_focus)
        // A missing or wrongly typed extra falls back to TOMATO_READY.
        if (viewModel.getStateLiveData().value == null) {
            viewModel.postState(intent.getSerializableExtra("current_state") as? TomatoClockState ?: TomatoClockState.TOMATO_READY)
        }

        // Every emission rebuilds the fragment, even for a state that has not changed.
        viewModel.getStateLiveData().observe(this) {
            if (it != null) {
                switchFragment(this, it)
            }
        }

        viewModel.getFlagLiveData().observe(this) {
            applyImmersiveMode(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        private fun switchFragment(activity: FocusActivity, state: TomatoClockState) {
            // TOMATO_READY, TOMATO_REST_READY and any state not listed all open FocusIngFragment,
            // which tells them apart by the state passed in updateState.
            val fragment = when (state) {
                TomatoClockState.TOMATO_READY -> {
                    FocusIngFragment()//Ready 进入 开始聚焦;
                }
                TomatoClockState.TOMATO_COMPLETED -> {
                    FocusCompletedFragment()
                }
                TomatoClockState.TOMATO_REST_READY -> {
                    FocusIngFragment()
                }
                TomatoClockState.TOMATO_PAUSE -> {
                    FocusPauseFragment()
            }

                TomatoClockState.TOMATO_REST_COMPLETED -> {
                    FocusRestCompletedFragment()
                }
                TomatoClockState.TOMATO_REST_ING -> {
                    FocusRestIngFragment()
                }
                else -> FocusIngFragment()
            }
            val transaction = activity.supportFragmentManager.beginTransaction()
            // The view model and state are set before the transaction is committed, so they are in
            // place before the fragment's lifecycle starts.
            // The completed screen is the built com.obnevio.task.tomato one, which has its own view
            // model, so only this package's screens are bound.
            if (fragment is BaseFocusFragment) {
                fragment.bindViewModel(activity.viewModel)
                fragment.updateState(state)
            }
            transaction.replace(R.id.container, fragment)
            // If the state was already saved, the commit still goes through without an exception,
            // but it may be lost if the activity is later restored.
            transaction.commitAllowingStateLoss()//防止 被kill状态下的 丢失状态异常;
        }
    }
}
