/*
 * A base fragment for the focus screens. onCreate loads the durations and auto flags from
 * TomatoManager's config. It also keeps the current TomatoState, which the hosting activity sets
 * before the fragment is attached. applyState stores a state, updates the put-down hint and task
 * name views, and broadcasts the state as a TomatoRxBusBean over RxBus. The layout helpers
 * multiply fractional sizes by the screen unit (or the width unit) and convert the result with
 * dpToPx. Subclasses are expected to assign the view fields before super.onViewCreated, since
 * onViewCreated only touches focusTextView and timeView if they are already non-null.
 */
package com.obnevio.task.tomato.focus

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evernote.task.model.Task
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.helper.DisplayUtils
import com.evernote.ui.phone.IntentUtil
import com.obnevio.rxbus.RxBus
import com.obnevio.task.tomato.TomatoManager
import com.obnevio.task.tomato.bean.TomatoRxBusBean
import com.obnevio.task.tomato.bean.TomatoState
import com.obnevio.verse.R
import org.jetbrains.anko.AnkoLogger

/**
 * 专注页面
 */
open class BaseFocusFragment : EvernoteFragment(), AnkoLogger {

  companion object {
    /**
     * Returned by getFragmentName.
     */
    private val CLASS_NAME = BaseFocusFragment::class.java.name
  }

  // 计时时间
  var timeView: TextView? = null

  // 专注中的文案信息
  var focusTextView: TextView? = null

  // 中间的容器
  var containerLayout: ConstraintLayout? = null

  /**
   * Assigning task does not refresh taskNameView. The new title shows only on the next
   * updateViewsByState or setTaskNameView.
   */
  var task: Task? = null
    set(value) {
      field = value
    }

  // view model, 用于处理ui 逻辑
  var viewModel: TomatoClockViewModel? = null
    set(value) {
      field = value
    }

  // 专注时间
  var focusDuration = 0
    /**
     * Only onCreate writes this, and it stays 0 if the config also gives 0.
     */
    private set

  // 休息时间
  var restDuration = 300
    /**
     * Kept at 300 when the config's restDuration is 0.
     */
    private set

  // 是否自动开始下一个番茄
  var isAutoStartNext = false
    private set

  // 是否自动休息
  var isAutoRest = false
    private set

  // 自动开启的番茄数
  var autoPomodoroCount = 4
    private set

  /**
   * Starts as TOMATO_READY. setState only assigns it, while applyState also updates the views and
   * posts to RxBus.
   */
  var tomatoState = TomatoState.TOMATO_READY

  val currentState: TomatoState
    get() = tomatoState

  val clockViewModel: TomatoClockViewModel?
    get() = viewModel

  val model: TomatoClockViewModel?
    get() = viewModel

  // 放下手机的提示
  var put_down: TextView? = null

  private var taskNameView: TextView? = null

  // 当前屏幕独立像素的单位
  val unit: Int = DisplayUtils.getScreenUnit()

  // 当前屏幕宽度独立像素的单位
  private val widthUnit: Int = DisplayUtils.getScreenWidthUnit()

  val mBaseSize: Int
    get() = unit

  override fun getDialogId(): Int = 0

  override fun getFragmentName(): String {
    return CLASS_NAME
  }

  open fun onTeardown() {
  }

  fun refreshLayoutParams() {
    // With a unit of 100, for example, the time view gets a top margin of 0.059 × 100 = 5.9 dp,
    // converted to px.
    val topMargin = 0.059
    timeView?.layoutParams = createTopMarginParams(topMargin)

    val containerTopMargin = 0.07
    containerLayout?.layoutParams = createTopMarginParams(containerTopMargin)
  }

  fun createTopMarginParams(margin: Double): LinearLayout.LayoutParams {
    // Replaces the view's whole layout params. Width and height become WRAP_CONTENT, and only the
    // top margin is scaled.
    val params = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    params.topMargin = IntentUtil.dpToPx(context, (margin * unit).toFloat())
    return params
  }

  /**
   * All three values scale by unit. For example, width 0.8 with a unit of 400 gives 320 dp before
   * conversion.
   */
  fun createFocusLayoutParams(width: Double, height: Double, topMargin: Double): LinearLayout.LayoutParams {
    val params = LinearLayout.LayoutParams(
        IntentUtil.dpToPx(context, (width * unit).toFloat()), IntentUtil.dpToPx(context, (height * unit).toFloat()))
    params.topMargin = IntentUtil.dpToPx(context, (topMargin * unit).toFloat())
    return params
  }

  /**
   * The width scales by widthUnit, while the height and top margin scale by unit, unlike
   * createFocusLayoutParams.
   */
  fun createRestLayoutParams(width: Double, height: Double, topMargin: Double): LinearLayout.LayoutParams {
    val params = LinearLayout.LayoutParams(
        IntentUtil.dpToPx(context, (width * widthUnit).toFloat()), IntentUtil.dpToPx(context, (height * unit).toFloat()))
    params.topMargin = IntentUtil.dpToPx(context, (topMargin * unit).toFloat())
    return params
  }

  fun postState(tomatoState: TomatoState) {
    // A new bean is posted on each call, carrying only the state.
    RxBus.getDefault().post(TomatoRxBusBean().also { it.setState(tomatoState) })
  }

  fun setState(state: TomatoState) {
    tomatoState = state
  }

  fun getState(): TomatoState = tomatoState

  fun currentState(): TomatoState = tomatoState

  /** Shows the state on the shared views and tells the RxBus listeners about it. */
  fun applyState(state: TomatoState) {
    setState(state)
    updateViewsByState(state)
    postState(state)
  }

  /** The put-down hint shows while a focus runs; the task name shows the task's title. */
  fun updateViewsByState(state: TomatoState) {
    // Shown only for TOMATO_START and TOMATO_CONTINUE, so pause and all rest states hide it.
    put_down?.visibility =
        if (state == TomatoState.TOMATO_START || state == TomatoState.TOMATO_CONTINUE) View.VISIBLE else View.GONE
    // Becomes null text when no task is set.
    taskNameView?.text = task?.title
  }

  fun setPutDownView(view: TextView?) {
    put_down = view
  }

  fun setTaskNameView(view: TextView?) {
    taskNameView = view
    // Fills the text right away, so a view attached after task was set still shows the title.
    view?.text = task?.title
  }

  fun setFocusLayout(layout: ConstraintLayout?) {
    containerLayout = layout
  }

  /**
   * These five states count as rest. getTotalTime uses this to choose between restDuration and
   * focusDuration.
   */
  private fun isRestState(): Boolean = tomatoState == TomatoState.TOMATO_REST_ING ||
      tomatoState == TomatoState.TOMATO_REST_PAUSE || tomatoState == TomatoState.TOMATO_REST_START ||
      tomatoState == TomatoState.TOMATO_REST_CONTINUE || tomatoState == TomatoState.TOMATO_REST_FINISHED

  /** Length in seconds of the phase the clock is in: the rest or the focus. */
  fun getTotalTime(): Int = if (isRestState()) restDuration else focusDuration

  fun clockDuration(): Int = getTotalTime()

  fun getRestTime(): Int = restDuration

  /** A focus round flows into its rest by itself. */
  fun isRepeating(): Boolean = isAutoRest

  fun getMaxRepeatCount(): Int = autoPomodoroCount

  fun shouldAutoStartFocus(): Boolean = isAutoStartNext

  /** A round earns its tomato only when nothing disturbed it. */
  fun isCanGetTomato(): Boolean = viewModel?.isDisturbed != true

  fun screenHeight(): Int = DisplayUtils.getScreenHeight()

  /**
   * These one-line functions simply forward to refreshLayoutParams or one of the params builders,
   * with no logic of their own.
   */
  fun layoutViews() = refreshLayoutParams()

  fun initCommonViews() = refreshLayoutParams()

  fun createParams(width: Double, height: Double, topMargin: Double) = createFocusLayoutParams(width, height, topMargin)

  fun clockLayoutParams(width: Double, height: Double, topMargin: Double) = createFocusLayoutParams(width, height, topMargin)

  fun createButtonParams(width: Double, height: Double, topMargin: Double) = createRestLayoutParams(width, height, topMargin)

  fun buttonLayoutParams(width: Double, height: Double, topMargin: Double) = createRestLayoutParams(width, height, topMargin)

  fun createTipsParams(topMargin: Double) = createTopMarginParams(topMargin)

  fun textLayoutParams(topMargin: Double) = createTopMarginParams(topMargin)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val tomatoConfig = TomatoManager.getConfig()
    // The auto flags and count are copied as they are. Only the two durations fall back to their
    // defaults when the config gives 0.
    autoPomodoroCount = tomatoConfig.autoPomodoroCount
    isAutoStartNext = tomatoConfig.autoStartNext
    isAutoRest = tomatoConfig.autoRest

    // For example, a config focusDuration of 1500 gives 1500, while 0 keeps the current field
    // value.
    focusDuration =
        if (tomatoConfig.focusDuration == 0) focusDuration else tomatoConfig.focusDuration
    restDuration =
        if (tomatoConfig.restDuration == 0) restDuration else tomatoConfig.restDuration
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    focusTextView?.text = getString(R.string.tomato_focus_text)
    // Both calls are skipped if a subclass has not assigned the views before this point.
    timeView?.setOnClickListener(TimeViewClickListener(this@BaseFocusFragment))
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Runs after super.onDestroyView, as a subclass hook that does nothing by default.
    onTeardown()
  }
}
