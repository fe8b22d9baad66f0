/*
 * A CoordinatorLayout subclass that hands each touch event to the standard CoordinatorLayout
 * dispatch and, once inflated, looks up its bottom comment controller and comment bottom sheet
 * children by id.
 */
package com.obnevio.verse.editor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.obnevio.verse.R

@StabilityInferred(parameters = 0)
class CoordinatorLayoutEx : CoordinatorLayout {

  /**
   * Delegates with null attributes, so code-built and XML-built instances both go through the
   * two-argument constructor.
   */
  constructor(context: Context) : this(context, null)
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
    val x = ev.x
    val y = ev.y
    return super.dispatchTouchEvent(ev)
  }

  override fun onFinishInflate() {
    super.onFinishInflate()

    @Suppress("UNUSED_VARIABLE")
    val bottomCommentController = findViewById<View>(R.id.bottom_comment_controller)

    @Suppress("UNUSED_VARIABLE")
    val commentBottomSheet = findViewById<View>(R.id.comment_bottom_sheet)
  }

  fun setBehaviorContent(view: View?) {
  }

  fun setBehaviorViewController(view: View?) {
  }
}
