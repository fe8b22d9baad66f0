/*
 * Shows and edits the pomodoro configuration. onCreate loads a TomatoConfig from TomatoManager
 * into mInfo, fills the labels and switches from it, and then registers this activity as the
 * click, checked-change and touch listener. Tapping a row opens a TomatoPickerDialog over a list
 * of number strings. Its callback writes the chosen value into mInfo, puts the changed property's
 * name in mInfo.field, saves the whole object as JSON through PrefsUtil and refreshes the matching
 * label. The two auto switches save mInfo through TomatoConfigStore instead, and the ring switch
 * goes straight to TomatoManager.
 */
package com.obnevio.verse.tomato

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.obnevio.task.tomato.bean.TomatoConfig
import com.evernote.Evernote
import com.evernote.ui.helper.DisplayUtils
import com.evernote.ui.phone.IntentUtil
import com.obnevio.task.tomato.TomatoManager
import com.obnevio.task.tomato.store.TomatoConfigStore
import com.obnevio.verse.R
import com.obnevio.verse.VerseFragmentActivity
import com.obnevio.verse.tomato.dialog.TomatoPickerDialog
import common.utils.helper.JsonUtil
import common.utils.helper.PrefsUtil

/**
 * 设置界面
 */
class TomatoSettingActivity : VerseFragmentActivity(), View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, View.OnTouchListener {

    /**
     * Set in onCreate before any listener is registered; every handler changes this one object in
     * place and saves all of it, so the handlers depend on onCreate having run first.
     */
    private lateinit var mInfo: TomatoConfig

    /**
     * Builds an inclusive list of decimal strings, e.g. createRange(2, 10) gives "2" through "10",
     * nine entries; if start is greater than endInclusive the list is empty.
     */
    private fun createRange(start: Int, endInclusive: Int): List<String> {
        return mutableListOf<String>().also { list ->
            for (i in start..endInclusive) {
                list.add(i.toString())
            }
        }
    }

    private fun showPickerDialog(
            title: String,
            desc: String,
            startIndex: Int,
            values: List<String>,
            suffix: String,
            callback: ((Int, TomatoPickerDialog) -> Unit)?
    ) {
        // Copies the arguments into a Builder; the dialog only gets this Builder, and the callback
        // receives an Int plus the dialog itself, so the callback is what dismisses it.
        val param = TomatoPickerDialog.Builder().apply {
            this.title = title
            this.content = desc
            this.selectedIndex = startIndex
            this.items = values
            this.unit = suffix
            this.listener = callback
        }
        // The class's simple name is used as the fragment tag.
        TomatoPickerDialog(param).show(supportFragmentManager, TomatoPickerDialog::class.java.simpleName)
    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_tomato_setting
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.iv_back).setImageResource(R.drawable.ic_back_gray)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_target).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_tomato_time).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_rest_time).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_auto_times).setOnClickListener(this)
        // 初始化数据
        mInfo = TomatoManager.getConfig()
        updateDailyGoal(mInfo.dailyFocusCount)
        // Durations are kept in seconds and divided by 60 for display; integer division drops the
        // remainder, so 150 s shows as 2 minutes.
        mInfo.focusDuration.div(60).let {
            findViewById<TextView>(R.id.tv_tomato_time).setText(getString(R.string.tomato_minute_text, it.toString()))
        }
        mInfo.restDuration.div(60).let {
            findViewById<TextView>(R.id.tv_rest_time).setText(getString(R.string.tomato_minute_text, it.toString()))
        }
        mInfo.autoPomodoroCount.let {
            findViewById<TextView>(R.id.tv_auto_times).setText(it.toString())
        }
        mInfo.autoStartNext.let {
            findViewById<SwitchCompat>(R.id.auto_next_switcher).isChecked = it
        }
        mInfo.autoRest.let {
            findViewById<SwitchCompat>(R.id.auto_rest_switcher).isChecked = it
        }
        // If isRingEnabled throws, the switch starts unchecked rather than crashing the screen.
        findViewById<SwitchCompat>(R.id.ring_switcher).isChecked = runCatching {
            TomatoManager.isRingEnabled()
        }.getOrDefault(false)
        // Checked-change listeners are attached only after the initial isChecked values are set,
        // so loading the saved state does not call onCheckedChanged and save again.
        findViewById<SwitchCompat>(R.id.auto_next_switcher)?.setOnCheckedChangeListener(this)
        findViewById<SwitchCompat>(R.id.auto_rest_switcher)?.setOnCheckedChangeListener(this)
        findViewById<SwitchCompat>(R.id.ring_switcher)?.setOnCheckedChangeListener(this)
        // Only the two auto switches get the touch listener, so only they are blocked while
        // offline; the ring switch always toggles.
        findViewById<SwitchCompat>(R.id.auto_next_switcher)?.setOnTouchListener(this)
        findViewById<SwitchCompat>(R.id.auto_rest_switcher)?.setOnTouchListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.cl_target -> {
                // 今日目标
                val values = createRange(1, 30).toMutableList().apply { add(0, getString(R.string.tomato_no_goal_text)) }
                // A goal of 0 selects the "no goal" entry; a stored goal outside 1..30 is not in
                // the list and gives index -1.
                val index = if (mInfo.dailyFocusCount == 0) 0 else values.indexOf(mInfo.dailyFocusCount.toString())
                showPickerDialog(
                        getString(R.string.tomato_dialog_focusing_goal_title),
                        getString(R.string.tomato_dialog_focusing_goal_content),
                        index,
                        values,
                        "") { value, dialog ->
                    mInfo.dailyFocusCount = value
                    // field records which property this save changed; it travels inside the same
                    // JSON as the full config.
                    mInfo.field = "dailyFocusCount"
                    // Picker changes are written as JSON under "key_setting_preferences", while
                    // the switch handlers below save through TomatoConfigStore.save.
                    PrefsUtil.save(Evernote.getAppContext(), "key_setting_preferences", JsonUtil.get().toJson(mInfo))
                    // The config is already saved at this point; only the dismissal and the label
                    // update are skipped when the activity is finishing.
                    if (!this@TomatoSettingActivity.isFinishing) {
                        dialog.dismissAllowingStateLoss()
                        updateDailyGoal(value)
                    }
                }
            }
            R.id.cl_tomato_time -> {
                // 专注时间
                val values = createRange(5, 120)
                // Example: focusDuration 1500 s gives "25", which is index 20 in the 5..120 list;
                // a duration outside that range gives -1.
                val index = values.indexOf(mInfo.focusDuration.div(60).toString())
                showPickerDialog(getString(R.string.tomato_setting_tomato_time), "", index, values, getString(R.string.tomato_unit_minute)) { value, dialog ->
                    mInfo.focusDuration = value * 60
                    mInfo.field = "focusDuration"
                    PrefsUtil.save(Evernote.getAppContext(), "key_setting_preferences", JsonUtil.get().toJson(mInfo))
                    dialog.dismissAllowingStateLoss()
                    findViewById<TextView>(R.id.tv_tomato_time)
                            ?.text = getString(R.string.tomato_minute_text, value.toString())
                }
            }
            R.id.cl_rest_time -> {
                // 休息时间
                val values = createRange(1, 60)
                // Example: restDuration 300 s gives "5", which is index 4 in the 1..60 list.
                val index = values.indexOf(mInfo.restDuration.div(60).toString())
                showPickerDialog(getString(R.string.tomato_setting_rest_time), "", index, values, getString(R.string.tomato_unit_minute)) { value, dialog ->
                    mInfo.restDuration = value * 60
                    mInfo.field = "restDuration"
                    PrefsUtil.save(Evernote.getAppContext(), "key_setting_preferences", JsonUtil.get().toJson(mInfo))
                    dialog.dismissAllowingStateLoss()
                    findViewById<TextView>(R.id.tv_rest_time)
                            ?.text = getString(R.string.tomato_minute_text, value.toString())
                }
            }
            R.id.cl_auto_times -> {
                // 自动番茄个数
                val values = createRange(2, 10)
                // The count is stored as a plain number, not in seconds; e.g. 4 is index 2 in the
                // 2..10 list.
                val index = values.indexOf(mInfo.autoPomodoroCount.toString())
                showPickerDialog(
                        getString(R.string.tomato_dialog_auto_counts_title),
                        getString(R.string.tomato_dialog_auto_counts_content),
                        index,
                        values,
                        getString(R.string.tomato_unit_times)) { value, dialog ->
                    mInfo.autoPomodoroCount = value
                    mInfo.field = "autoPomodoroCount"
                    PrefsUtil.save(Evernote.getAppContext(), "key_setting_preferences", JsonUtil.get().toJson(mInfo))
                    dialog.dismissAllowingStateLoss()
                    findViewById<TextView>(R.id.tv_auto_times)?.text = "$value"
                }
            }
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The two auto switches change mInfo and save it. The ring switch does not touch mInfo,
        // and its exceptions are only printed, so the switch can show a state that was not
        // applied.
        when (buttonView?.id) {
            R.id.auto_next_switcher -> {
                mInfo.autoStartNext = isChecked
                mInfo.field = "autoStartNext"
                TomatoConfigStore.save(mInfo)
            }
            R.id.auto_rest_switcher -> {
                mInfo.autoRest = isChecked
                mInfo.field = "autoRest"
                TomatoConfigStore.save(mInfo)
            }
            R.id.ring_switcher -> {
                try {
                    TomatoManager.setRingEnabled(isChecked)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Has three display modes. A goal of 0 or less shows tv_no_goal. A goal of 1 to 5 shows that
     * many tomato icons, e.g. 3 gives three icons. A goal above 5 shows the number as text, e.g.
     * 12 shows "12".
     */
    private fun updateDailyGoal(newGoal: Int) {
        if (newGoal > 0) {
            findViewById<TextView>(R.id.tv_no_goal).visibility = View.GONE
            if (newGoal > 5) {
                findViewById<TextView>(R.id.tv_number)?.isVisible = true
                findViewById<LinearLayout>(R.id.number_container)?.isVisible = false
                findViewById<TextView>(R.id.tv_number)?.text = newGoal.toString()
            } else {
                findViewById<TextView>(R.id.tv_number)?.isVisible = false
                findViewById<LinearLayout>(R.id.number_container)?.isVisible = true
                findViewById<LinearLayout>(R.id.number_container)?.let { container ->
                    container.removeAllViews()
                    for (index in 0 until newGoal) {
                        ImageView(container.context).also {
                            it.setImageResource(R.drawable.ic_tomato_number)
                            val layoutParams = LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            ).apply {
                                // Each icon, the first included, gets a 14 dp left margin.
                                leftMargin = IntentUtil.dpToPx(container.context, 14f)
                            }
                            it.layoutParams = layoutParams
                            container.addView(it)
                        }
                    }
                }
            }
        } else {
            findViewById<TextView>(R.id.tv_number)?.isVisible = false
            findViewById<LinearLayout>(R.id.number_container)?.isVisible = false
            findViewById<TextView>(R.id.tv_no_goal).visibility = View.VISIBLE
        }
    }

    /**
     * Only on ACTION_DOWN, and only when the network is unavailable, it shows a toast and returns
     * true. That consumes the touch, so the switch does not toggle and onCheckedChanged never
     * saves. In every other case it returns false and the switch handles the touch normally.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // touch自动下一个 或者 自动休息 的时候，提示网络错误
        if (v?.id == R.id.auto_next_switcher || v?.id == R.id.auto_rest_switcher) {
            val context = Evernote.getAppContext()
            if (event?.action == MotionEvent.ACTION_DOWN && DisplayUtils.isNetworkUnavailable(context)) {
                Toast.makeText(context, context.getString(R.string.tomato_network_error_text), Toast.LENGTH_SHORT).show()
                return true
            }
        }
        return false
    }
}
