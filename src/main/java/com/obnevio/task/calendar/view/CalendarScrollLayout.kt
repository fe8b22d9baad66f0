/*
 * A vertical layout that collapses and expands a calendar by sliding a scrollable content child
 * upward through its translationY, from 0 (expanded) down to minus the calendar's translation
 * offset (collapsed). onFinishInflate finds the calendar and content children, and onMeasure reads
 * the collapse distance and sizes the content to fit. onInterceptTouchEvent claims vertical drags,
 * onTouchEvent moves the content by each finger delta and passes the resulting fraction to the
 * calendar, and on release a fling or the drag direction picks an end state that animateToAction
 * animates to. downY and lastTouchY are shared by the intercept and touch paths, and the animating
 * flag holds off gestures while an animation runs.
 */
package com.obnevio.task.calendar.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.AbsListView
import android.widget.LinearLayout
import androidx.core.view.ScrollingView
import kotlin.math.abs

class CalendarScrollLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

  private val touchSlop by lazy { ViewConfiguration.get(context).scaledTouchSlop }
  /** 日历 */
  var mCalendarView: CalendarView? = null
  /** 内容区 */
  var mContentView: View? = null
  /** 折叠日历长度 */
  private var collapseDistance = 0f
  /** 滚动历史的 */
  private var velocityTracker: VelocityTracker? = null

  /**
   * downY is where the gesture began and decides direction on release; lastTouchY and lastTouchX
   * are the last handled point, from which each delta is taken.
   */
  private var downY = 0f
  private var lastTouchY = 0f
  private var lastTouchX = 0f
  /**
   * True from the first animation frame until onAnimationEnd.
   */
  private var animating: Boolean = false

  /**
   * 是否允许收缩
   */
  var gestureScroll: Boolean = true

  init {
    orientation = VERTICAL
  }

  /**
   * Upper bound, in pixels per second, for the release velocity.
   */
  private val maxFlingVelocity by lazy {
    ViewConfiguration.get(context).scaledMaximumFlingVelocity
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    if (childCount == 0) {
      return
    }
    (0 until childCount).forEach {
      val child = getChildAt(it)
      when (child) {
        is CalendarView -> mCalendarView = child
        is ScrollingView, is AbsListView -> mContentView = child
      }
    }
    // Passes false because the layout starts expanded, and animation end passes the collapsed
    // state through the same call.
    mCalendarView?.updateViewVisibility(false)
  }

  override fun dispatchTouchEvent(event: MotionEvent): Boolean {
    if (animating) {
      return super.dispatchTouchEvent(event)
    }
    if (!gestureScroll) {
      return super.dispatchTouchEvent(event)
    }
    mCalendarView ?: return super.dispatchTouchEvent(event)
    val contentView = mContentView ?: return super.dispatchTouchEvent(event)
    if (event.pointerCount > 1) {
      return super.dispatchTouchEvent(event)
    }
    val action = event.action
    val touchY = event.y

    when (action) {
      MotionEvent.ACTION_MOVE -> run {
        val fingerDeltaY = touchY - lastTouchY
        if (fingerDeltaY > 0) {
          // Fully collapsed and dragging down with the content already at its top: this clears
          // this layout's disallow-intercept flag, so onInterceptTouchEvent can take the drag and
          // expand the calendar even if a child blocked interception.
          if (contentView.translationY == -collapseDistance) {
            if (!contentView.canScrollVertically(-1)) {
              requestDisallowInterceptTouchEvent(false)
            }
            return super.dispatchTouchEvent(event)
          }
        }
        return super.dispatchTouchEvent(event)
      }
    }

    return super.dispatchTouchEvent(event)
  }

  override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
    // While animating, children receive no touch events.
    if (animating) {
      return true
    }
    if (!gestureScroll) {
      return super.onInterceptTouchEvent(ev)
    }
    mCalendarView ?: return super.onInterceptTouchEvent(ev)
    val contentView = mContentView ?: return super.onInterceptTouchEvent(ev)
    if (ev.pointerCount > 1) {
      return super.onInterceptTouchEvent(ev)
    }
    val action = ev.action
    val touchY = ev.y
    val touchX = ev.x

    when (action) {
      MotionEvent.ACTION_DOWN -> run {
        downY = touchY
        lastTouchY = touchY
        lastTouchX = touchX
      }
      MotionEvent.ACTION_MOVE -> run {
        val fingerDeltaY = touchY - lastTouchY
        val xDistance = touchX - lastTouchX
        // 矩形收起后（除滚动条，其它可滚动）控件向上移动
        if (fingerDeltaY < 0) {
          // Collapsed and moving up: the child scrolls its own content.
          if (contentView.translationY == -collapseDistance) {
            return false
          }
        }
        if (fingerDeltaY > 0) {
          // 矩形收起后（除滚动条，其它可滚动）控件向下滚动
          if (contentView.translationY == -collapseDistance) {
            // Collapsed and moving down while the child can still scroll up: the child scrolls
            // back to its top first.
            if (contentView.canScrollVertically(-1)) {
              return false
            }
          }
        }

        // 手指滑动方向
        if (abs(fingerDeltaY) > abs(xDistance)
            && abs(fingerDeltaY) >= touchSlop
        ) {
          // lastTouchY is only advanced once the gesture is claimed, so small moves add up from
          // the down point. For example, three moves of 4px down with no sideways motion give a
          // delta of 12px, which passes a slop of 8px.
          if (fingerDeltaY > 0 && contentView.translationY < 0) {
            lastTouchY = touchY
            return true
          } else if (fingerDeltaY < 0 && contentView.translationY >= -collapseDistance) {
            lastTouchY = touchY
            return true
          }
        }
      }
    }

    return super.onInterceptTouchEvent(ev)
  }

  override fun onTouchEvent(event: MotionEvent): Boolean {
    if (!gestureScroll) {
      return false
    }
    val calendarView = mCalendarView ?: return false
    val contentView = mContentView ?: return false
    if (animating) {
      return false
    }
    if (event.pointerCount > 1) {
      return false
    }
    val action = event.action
    val touchY = event.y

    // One tracker is obtained per gesture and recycled on ACTION_UP.
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain()
    }
    val currentVelocityTracker = velocityTracker!!
    currentVelocityTracker.addMovement(event)

    when (action) {
      MotionEvent.ACTION_DOWN -> run {
        lastTouchY = touchY
        downY = touchY
      }
      MotionEvent.ACTION_MOVE -> run {
        val fingerDeltaY = touchY - lastTouchY

        // 矩形收起后（除滚动条，其它可滚动）控件向上移动
        if (fingerDeltaY < 0) {
          // Once collapsed, an upward drag becomes a new down event for the children, and
          // intercept then leaves the following upward moves to them.
          if (contentView.translationY == -collapseDistance) {
            lastTouchY = touchY
            calendarView.updateViewVisibility(true)
            // Hand the gesture to the children as a fresh down event
            event.action = MotionEvent.ACTION_DOWN
            dispatchTouchEvent(event)
            return true
          }
        }

        calendarView.updateViewVisibility(false)
        // 自身展开 向下滑动
        if (fingerDeltaY > 0 && contentView.translationY + fingerDeltaY >= 0) {
          contentView.translationY = 0f
          dispatchScrollFraction(contentView.translationY)
          lastTouchY = touchY
          return super.onTouchEvent(event)
        }

        //自身展开 向上滑动
        if (fingerDeltaY < 0 && contentView.translationY + fingerDeltaY <= -collapseDistance) {
          contentView.translationY = -collapseDistance
          dispatchScrollFraction(contentView.translationY)
          lastTouchY = touchY
          return super.onTouchEvent(event)
        }
        contentView.translationY = contentView.translationY + fingerDeltaY
        dispatchScrollFraction(contentView.translationY)
        lastTouchY = touchY
      }
      MotionEvent.ACTION_UP -> run {
        // 需要考虑惯性初始化
        val currentVelocityTracker = velocityTracker!!
        // Units of 1000 give pixels per second, capped at maxFlingVelocity.
        currentVelocityTracker.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
        // 拿到速率
        val translationVelocity = currentVelocityTracker.yVelocity
        velocityTracker?.recycle()
        velocityTracker = null

        // Already at an end: the animation runs with no distance, but its end still sets the
        // calendar state.
        if (contentView.translationY == 0f) {
          animateToExpanded(300)
          return super.onTouchEvent(event)
        }
        if (contentView.translationY == -collapseDistance) {
          animateToCollapsed(300)
          return super.onTouchEvent(event)
        }

        // A fast release (at least 800 px/s) follows the fling direction; a negative velocity
        // means upward, so the calendar collapses.
        if (abs(translationVelocity) >= 800) {
          if (translationVelocity < 0) {
            animateToCollapsed(300)
          } else {
            animateToExpanded(300)
          }
          return super.onTouchEvent(event)
        }
        // A slow release follows the net drag since ACTION_DOWN.
        if (event.y - downY > 0) {
          animateToExpanded(300)
        } else {
          animateToCollapsed(300)
        }
      }

    }
    return super.onTouchEvent(event)
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    // A calendar child is required here.
    collapseDistance = mCalendarView!!.getTranslationOffset()

    val parentHeight = MeasureSpec.getSize(heightMeasureSpec)
    // The content gets the height left below the collapsed calendar: parent 1000, calendar 600 and
    // collapseDistance 400 give 1000 - (600 - 400) = 800.
    val contentHeightSpec = MeasureSpec.makeMeasureSpec(
        (parentHeight - ((mCalendarView?.measuredHeight ?: 0) - collapseDistance)).toInt(),
        MeasureSpec.EXACTLY
    )
    mContentView?.measure(widthMeasureSpec, contentHeightSpec)
  }

  fun animateToExpanded(duration: Long): Boolean {
    // Returns false, without animating, when an animation is already running or there is no
    // content.
    if (animating) return false
    val contentView = mContentView ?: return false
    animateToAction(contentView, duration, 0f, false)
    return true
  }

  fun animateToCollapsed(duration: Long): Boolean {
    if (animating) return false
    animateToAction(mContentView!!, duration, -collapseDistance, true)
    return true
  }

  private fun dispatchScrollFraction(translationY: Float) {
    // Ranges from 0 when expanded to -1 when collapsed; with collapseDistance 200, translationY
    // -100 gives -0.5.
    val fraction = translationY / collapseDistance
    mCalendarView?.applyTranslation(fraction)
  }

  /**
   * 是否允许接册下拉事件
   */
  fun isContentAtTop(): Boolean {
    // True when the content sits at translationY 0, the expanded position, or when there is no
    // content.
    if (mContentView == null) {
      return true
    }
    return mContentView?.translationY == 0f
  }

  /**
   * Animates the content view to [targetY]; [collapsed] is the calendar state once it ends.
   */
  private fun animateToAction(contentView: View, duration: Long, targetY: Float, collapsed: Boolean) {
    // Starts from the current translation, so a released partial drag continues from where it
    // stopped.
    val animationCollapse =
        ObjectAnimator.ofFloat(contentView, "translationY", contentView.translationY, targetY)
    animationCollapse.duration = duration
    animationCollapse.addUpdateListener { animation ->
      animating = true
      val value = animation.animatedValue as Float
      dispatchScrollFraction(value)
    }
    animationCollapse.addListener(object : Animator.AnimatorListener {
      override fun onAnimationStart(animation: Animator) {}
      override fun onAnimationEnd(animation: Animator) {
        // The calendar is given its final state before new gestures are let through again.
        mCalendarView!!.updateViewVisibility(collapsed)
        animating = false
      }

      override fun onAnimationCancel(animation: Animator) {}
      override fun onAnimationRepeat(animation: Animator) {}
    })
    animationCollapse.start()
  }


}
