/*
 * Shows and edits the timer settings: onCreate loads the config from TomatoManager into
 * tomatoConfig, fills the rows and switches, and only then attaches listeners. Each picker confirm
 * or switch change mutates that same shared tomatoConfig, sets its field to the name of the
 * changed property, and saves the whole object through TomatoConfigStore. The ring switch is the
 * exception and goes through TomatoManager instead. Touches on the two auto switches are swallowed
 * when no network is available, so they cannot toggle offline.
 */
package com.obnevio.task.tomato

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.evernote.Evernote
import com.evernote.client.tracker.EventTracker2
import com.evernote.ui.EvernoteFragmentActivity
import com.evernote.ui.phone.IntentUtil
import com.obnevio.task.tomato.bean.TomatoConfig
import com.obnevio.task.tomato.dialog.TomatoPickerDialog
import com.obnevio.task.tomato.store.TomatoConfigStore
import com.obnevio.verse.R
import app.base.task.text.format
import com.evernote.util.DeviceUtil as DeviceUtils

/**
 * Registers itself as click, checked-change and touch listener, so each callback dispatches on the
 * view id.
 */
class TomatoSettingActivity : EvernoteFragmentActivity(), View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener {

    /**
     * the current edit tomato config
     */
    private lateinit var tomatoConfig: TomatoConfig

    /**
     * Reading before onCreate assigns tomatoConfig throws UninitializedPropertyAccessException, so
     * every handler depends on onCreate having run first.
     */
    private fun requireConfig(): TomatoConfig = tomatoConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Picks the white back icon in dark mode and the gray one otherwise.
        if (DeviceUtils.isDarkMode()) {
            findViewById<ImageView>(R.id.iv_back)
                .setImageResource(R.drawable.ic_back_white)
        } else {
            findViewById<ImageView>(R.id.iv_back)
                .setImageResource(R.drawable.ic_back_gray)
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_target).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_tomato_time).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_rest_time).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_auto_times).setOnClickListener(this)
        // Assigned after the click listeners are set, which is fine because clicks are delivered
        // only after onCreate returns on the main thread.
        tomatoConfig = TomatoManager.loadConfig()
        refreshDailyGoal(requireConfig().dailyFocusCount)
        // Durations are stored in seconds and shown in whole minutes; integer division truncates,
        // so 1500 shows as 25 and 1510 also shows as 25.
        val tomatoTime = requireConfig().focusDuration / 60
        findViewById<TextView>(R.id.tv_tomato_time).text = getString(R.string.tomato_minute_text, tomatoTime.toString())
        val restTime = requireConfig().restDuration / 60
        findViewById<TextView>(R.id.tv_rest_time).text = getString(R.string.tomato_minute_text, restTime.toString())
        findViewById<TextView>(R.id.tv_auto_times).text = requireConfig().autoPomodoroCount.toString()
        // Checked states are set before the listeners are attached, so this initial setup does not
        // trigger onCheckedChanged, a save or a tracking event.
        findViewById<SwitchCompat>(R.id.auto_next_switcher).isChecked = requireConfig().autoStartNext
        findViewById<SwitchCompat>(R.id.auto_rest_switcher).isChecked = requireConfig().autoRest
        findViewById<SwitchCompat>(R.id.ring_switcher).isChecked = TomatoManager.isRingEnabled()
        findViewById<SwitchCompat>(R.id.auto_next_switcher)?.setOnCheckedChangeListener(this)
        findViewById<SwitchCompat>(R.id.auto_rest_switcher)?.setOnCheckedChangeListener(this)
        findViewById<SwitchCompat>(R.id.ring_switcher)?.setOnCheckedChangeListener(this)
        // Only the two auto switches get the network-gating touch listener; the ring switch
        // toggles regardless of connectivity.
        findViewById<SwitchCompat>(R.id.auto_next_switcher)?.setOnTouchListener(this)
        findViewById<SwitchCompat>(R.id.auto_rest_switcher)?.setOnTouchListener(this)
        EventTracker2.trackEvent("tomato_set", "show", "", null)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.cl_target -> {
                // Inserting the no-goal label at index 0 shifts "1".."30" to indices 1..30, so a
                // goal's index equals its value: goal 3 finds "3" at index 3. A stored goal
                // outside 1..30 yields -1 from indexOf.
                val items = rangeStrings(1, 30).toMutableList()
                items.add(0, getString(R.string.tomato_no_goal_text))
                val selectedIndex = if (requireConfig().dailyFocusCount == 0) 0 else items.indexOf(requireConfig().dailyFocusCount.toString())
                showPickerDialog(
                    title = getString(R.string.tomato_dialog_focusing_goal_title),
                    content = getString(R.string.tomato_dialog_focusing_goal_content),
                    selectedIndex = selectedIndex, items = items, unit = "") { number, dialog ->
                    requireConfig().dailyFocusCount = number
                    // Records which property this save changed before the whole config is stored.
                    requireConfig().field = "dailyFocusCount"
                    TomatoConfigStore.save(requireConfig())
                    // The save above happens even if the activity is finishing; only the dismiss
                    // and the view refresh are skipped then.
                    if (!this@TomatoSettingActivity.isFinishing) {
                        dialog.dismissAllowingStateLoss()
                        refreshDailyGoal(number)
                    }
                }
            }
            R.id.cl_tomato_time -> {
                val items = rangeStrings(5, 120)
                // Items run from "5" to "120", so the index for a given minute count m is m - 5
                // when it is found.
                val selectedIndex = items.indexOf(requireConfig().focusDuration.format())
                showPickerDialog(
                    title = getString(R.string.tomato_setting_tomato_time),
                    content = "",
                    selectedIndex = selectedIndex, items = items, unit = getString(R.string.tomato_unit_minute)) { number, dialog ->
                    requireConfig().focusDuration = number * 60
                    requireConfig().field = "focusDuration"
                    TomatoConfigStore.save(requireConfig())
                    dialog.dismissAllowingStateLoss()
                    findViewById<TextView>(R.id.tv_tomato_time)?.text = getString(R.string.tomato_minute_text, number.toString())
                }
            }
            R.id.cl_rest_time -> {
                // Rest choices run from 1 to 60 minutes; index i stands for i + 1 minutes.
                val items = rangeStrings(1, 60)
                val selectedIndex = items.indexOf(requireConfig().restDuration.format())
                showPickerDialog(
                    title = getString(R.string.tomato_setting_rest_time),
                    content = "",
                    selectedIndex = selectedIndex, items = items, unit = getString(R.string.tomato_unit_minute)) { number, dialog ->
                    requireConfig().restDuration = number * 60
                    requireConfig().field = "restDuration"
                    TomatoConfigStore.save(requireConfig())
                    dialog.dismissAllowingStateLoss()
                    findViewById<TextView>(R.id.tv_rest_time)?.text = getString(R.string.tomato_minute_text, number.toString())
                }
            }
            R.id.cl_auto_times -> {
                // Auto count choices run from 2 to 10; a stored count outside that range gives -1
                // from indexOf.
                val items = rangeStrings(2, 10)
                val selectedIndex = items.indexOf(requireConfig().autoPomodoroCount.toString())
                showPickerDialog(
                    title = getString(R.string.tomato_dialog_auto_counts_title),
                    content = getString(R.string.tomato_dialog_auto_counts_content),
                    selectedIndex = selectedIndex, items = items, unit = getString(R.string.tomato_unit_times)) { number, dialog ->
                    requireConfig().autoPomodoroCount = number
                    requireConfig().field = "autoPomodoroCount"
                    TomatoConfigStore.save(requireConfig())
                    dialog.dismissAllowingStateLoss()
                    findViewById<TextView>(R.id.tv_auto_times)?.text = number.toString()
                }
            }
        }
    }

    /**
     * Both ends are inclusive, so rangeStrings(2, 10) returns nine strings; from greater than to
     * returns an empty list.
     */
    private fun rangeStrings(from: Int, to: Int): List<String> {
        val range = mutableListOf<String>()
        for (number in from..to) {
            range.add(number.toString())
        }
        return range
    }

    private fun showPickerDialog(title: String,
                                 content: String,
                                 selectedIndex: Int, items: List<String>,
                                 unit: String,
                                 callback: (number: Int, dialog: TomatoPickerDialog) -> Unit) {
        // The callback is passed on unchanged as onConfirm, so each caller decides how the picked
        // number is stored and displayed.
        val builder = TomatoPickerDialog.Builder().apply {
            this.title = title
            this.content = content
            this.selectedIndex = selectedIndex
            this.items = items
            this.unit = unit
            onConfirm = callback
        }
        // Shown through the support fragment manager, tagged with the dialog's simple class name.
        TomatoPickerDialog(builder).show(supportFragmentManager, TomatoPickerDialog::class.java.simpleName)
    }

    /**
     * Goals above 5 show as a number, goals 1 to 5 as one tomato icon each, and 0 or below as the
     * no-goal label: goal 8 shows "8", goal 3 shows three icons.
     */
    private fun refreshDailyGoal(goal: Int) {
        if (goal > 0) {
            findViewById<TextView>(R.id.tv_no_goal).visibility = View.GONE
            if (goal > 5) {
                findViewById<TextView>(R.id.tv_number)?.isVisible = true
                findViewById<LinearLayout>(R.id.number_container)?.isVisible = false
                findViewById<TextView>(R.id.tv_number)?.text = goal.toString()
            } else {
                findViewById<TextView>(R.id.tv_number)?.isVisible = false
                findViewById<LinearLayout>(R.id.number_container)?.isVisible = true
                findViewById<LinearLayout>(R.id.number_container)?.apply {
                    // Clears earlier icons first so repeated calls, such as after a new goal is
                    // picked, do not add to the old ones.
                    removeAllViews()
                    repeat(goal) {
                        val imageView = ImageView(context)
                        imageView.setImageResource(R.drawable.ic_tomato_number)
                        val layoutParams = LinearLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.WRAP_CONTENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT
                        )
                        // Each icon gets a 14dp left margin, converted to pixels for the current
                        // display.
                        layoutParams.leftMargin = IntentUtil.dpToPx(context, 14f)
                        imageView.layoutParams = layoutParams
                        addView(imageView)
                    }
                }
            }
        } else {
            findViewById<TextView>(R.id.tv_number)?.isVisible = false
            findViewById<LinearLayout>(R.id.number_container)?.isVisible = false
            findViewById<TextView>(R.id.tv_no_goal).visibility = View.VISIBLE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_tomato_setting
    }

    override fun isPinLockable(): Boolean {
        return false
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The switch state becomes "open" or "close" as the tracking label.
        val sTag = if (isChecked) "open" else "close"
        // Each branch saves its change and yields the event name; an unknown id yields an empty
        // name but is still tracked below.
        val eTag = when (buttonView?.id) {
            R.id.auto_next_switcher -> {
                requireConfig().autoStartNext = isChecked
                requireConfig().field = "autoStartNext"
                TomatoConfigStore.save(requireConfig())
                "auto_timer"
            }
            R.id.auto_rest_switcher -> {
                requireConfig().autoRest = isChecked
                requireConfig().field = "autoRest"
                TomatoConfigStore.save(requireConfig())
                "auto_relax"
            }
            R.id.ring_switcher -> {
                // The ring setting is kept by TomatoManager, not in tomatoConfig, so no field is
                // set and nothing is saved to TomatoConfigStore here.
                TomatoManager.setRingEnabled(isChecked)
                "ringtone"
            }
            else -> {
                ""
            }
        }
        EventTracker2.trackEvent("tomato_set", eTag, sTag, null)
    }

    /**
     * Returning true on ACTION_DOWN consumes the gesture, so the switch never toggles and no
     * config change or save happens; every other event or view returns false and the switch
     * behaves normally.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v?.id == R.id.auto_next_switcher || v?.id == R.id.auto_rest_switcher) {
            // The application context is used both for the connectivity service and for the toast.
            val appContext = Evernote.getAppContext()
            if (event?.action == MotionEvent.ACTION_DOWN) {
                val connenctionIsAvailable = try {
                    val cm = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    // A null activeNetworkInfo counts as no connection, and any exception from the
                    // lookup is also treated as offline.
                    cm.activeNetworkInfo?.isAvailable ?: false
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
                if (!connenctionIsAvailable) {
                    Toast.makeText(appContext, appContext.getString(R.string.tomato_network_error_text), Toast.LENGTH_SHORT)
                        .show()
                    // Consuming the touch here keeps the switch in its current state while the
                    // toast explains why.
                    return true
                }
            }
        }
        return false
    }
}
