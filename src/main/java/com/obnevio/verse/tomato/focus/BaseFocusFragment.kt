/*
 * Base for the focus screens. It takes the clock settings from TomatoManager's config in onCreate,
 * and the activity binds a view model and state before the fragment is committed. Subclasses
 * register their views through the setters or public fields. onViewCreated then sets the focus
 * text and the action button's click listener. The layout helpers size views as fractions of the
 * display measured in dp. State changes can be persisted through TomatoTimer or broadcast on
 * RxBus, and onDestroyView ends in the onReleaseResources hook.
 */
package com.obnevio.verse.tomato.focus

import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.obnevio.task.tomato.bean.TomatoClockState
import com.obnevio.task.tomato.bean.TomatoStateEvent
import com.obnevio.verse.R
import com.obnevio.verse.base.VerseFragment
import com.evernote.ui.phone.IntentUtil
import com.obnevio.rxbus.RxBus
import com.obnevio.task.tomato.TomatoManager
import com.obnevio.verse.tomato.TomatoTimer

open class BaseFocusFragment : VerseFragment() {

    /**
     * Null until bindViewModel is called, so subclasses must allow for a missing view model.
     */
    var viewModel: TomatoClockViewModel? = null//由Activity传值
        private set
    var container: ConstraintLayout? = null
    /**
     * Stays 0 unless the config supplies a non-zero focus duration.
     */
    var focusDuration: Int = 0
        private set
    /**
     * Used only when the config's rest duration is 0.
     */
    var restDuration: Int = 300
        private set
    var autoPomodoroCount: Int = 4
        private set
    var isAutoStartNext: Boolean = false
        private set
    var isAutoRest: Boolean = false
        private set
    /**
     * Set by updateState before the fragment's lifecycle starts, so subclasses can read it from
     * onCreate on.
     */
    var state: TomatoClockState = TomatoClockState.TOMATO_READY
    /**
     * 方便Fragment实现层对 样式的调整;
     * 设置参考高度
     */
    val screenHeight: Int =
        (Resources.getSystem().displayMetrics.heightPixels / Resources.getSystem().displayMetrics.density).toInt()
    /**
     * Display width in dp, taken like screenHeight from the whole-display metrics and not from
     * this window's size.
     */
    private val screenWidth: Int =
        (Resources.getSystem().displayMetrics.widthPixels / Resources.getSystem().displayMetrics.density).toInt()

    var focusTextView: TextView? = null
    var actionButton: TextView? = null

    // 放下手机的提示
    private var putDownView: TextView? = null
    private var taskNameView: TextView? = null

    fun setPutDownView(view: TextView?) {
        putDownView = view
    }

    fun setTaskNameView(view: TextView?) {
        taskNameView = view
    }

    // 中间的容器, placed by applyLayoutParams
    fun setFocusLayout(layout: ConstraintLayout?) {
        container = layout
    }

    /**
     * Height of the screen in px: the base the clock text is sized from (see the focus screens).
     */
    fun getContentHeight(): Int = Resources.getSystem().displayMetrics.heightPixels

    /**
     * Keeps the clock's state with its stored times, so the focus screen comes back in it after
     * the app is restarted.
     */
    fun saveClockState(state: TomatoClockState) {
        // Only the state field is changed; every other stored value is written back as it was
        // read.
        val currentSP = TomatoTimer.current()
        currentSP.tomatoCurrentState = state
        TomatoTimer.save(currentSP)
    }

    /**
     * Width and height both scale with screen height, so the box keeps its proportions on any
     * aspect ratio. Example: screenHeight 800 dp with widthRadio 0.3 gives 240 dp, which is then
     * converted to px.
     */
    fun buildHeightLayoutParams(
        widthRadio: Double,
        heightRadio: Double,
        topMarginRadio: Double
    ): LinearLayout.LayoutParams {
        val params1 = LinearLayout.LayoutParams(
            IntentUtil.dpToPx(context, (screenHeight * widthRadio).toFloat()),
            IntentUtil.dpToPx(context, (screenHeight * heightRadio).toFloat())
        )

        params1.topMargin = IntentUtil.dpToPx(context, (screenHeight * topMarginRadio).toFloat())
        return params1
    }

    /**
     * Only the width follows the display width; height and top margin still scale with screen
     * height.
     */
    fun buildWidthLayoutParams(
        widthRadio: Double,
        heightRadio: Double,
        topMarginRadio: Double
    ): LinearLayout.LayoutParams {
        val params1 = LinearLayout.LayoutParams(
            IntentUtil.dpToPx(context, (screenWidth * widthRadio).toFloat()),
            IntentUtil.dpToPx(context, (screenHeight * heightRadio).toFloat())
        )

        params1.topMargin = IntentUtil.dpToPx(context, (screenHeight * topMarginRadio).toFloat())
        return params1
    }

    /**
     * The view keeps its natural size, and only the top margin is derived, for example 800 dp ×
     * 0.07 = 56 dp.
     */
    fun buildTopMarginLayoutParams(topMarginRadio: Double): LinearLayout.LayoutParams {
        val params1 = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        params1.topMargin = IntentUtil.dpToPx(context, (screenHeight * topMarginRadio).toFloat())
        return params1
    }

    /**
     * Must run after actionButton and container are set, or the null views are skipped; the new
     * params replace any earlier ones, so other margins are lost.
     */
    fun applyLayoutParams() {
        actionButton?.layoutParams = buildTopMarginLayoutParams(0.059)
        container?.layoutParams =
            buildTopMarginLayoutParams(0.070)
    }

    /**
     * Each call creates a new event, so listeners receive every post, including repeated identical
     * states.
     */
    fun postStateEvent(tomatoState: TomatoClockState) {
        val event = TomatoStateEvent()
        event.state = tomatoState
        RxBus.getInstance().post(event)
    }

    fun updateState(state: TomatoClockState) {
        this.state = state
    }

    fun bindViewModel(viewModel: TomatoClockViewModel) {
        this.viewModel = viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TomatoManager.getConfig().let {
            autoPomodoroCount = it.autoPomodoroCount
            isAutoStartNext = it.autoStartNext
            isAutoRest = it.autoRest
            // A config value of 0 means unset and keeps the current default.
            focusDuration = if (it.focusDuration == 0) focusDuration else it.focusDuration
            restDuration = if (it.restDuration == 0) restDuration else it.restDuration
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        focusTextView?.text = getString(R.string.tomato_focus_text)
        // The listener is attached only if a subclass set actionButton before this super call.
        actionButton?.setOnClickListener(FocusActionClickListener(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs the subclass cleanup after the view hierarchy is torn down.
        onReleaseResources()
    }


    // 视图销毁时调用, 子类在此释放资源
    open fun onReleaseResources() {

    }
}
