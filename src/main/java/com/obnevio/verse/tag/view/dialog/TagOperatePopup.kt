/*
 * Focusable popup offering rename and delete for a tag. Clicking either button invokes the
 * optional onOperate callback with the matching TagOperation as receiver and then dismisses the
 * popup. showAtAnchor measures the content first, places the popup to the left of the anchor, and
 * uses the measured height to shift it upward when too little room remains below the anchor. The
 * companion helpers trigger the same button clicks from code.
 */
package com.obnevio.verse.tag.view.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.PopupWindowCompat
import com.obnevio.verse.R
import logging.Logger
import app.login.ClientUtils
import com.obnevio.verse.extentions.px2Int

class TagOperatePopup(context: Context, private val onOperate: ((TagOperation.() -> Unit)?)) : PopupWindow(
  LayoutInflater.from(context).inflate(R.layout.layout_popup_window_label_operate, null),
  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true
) {

  enum class TagOperation {
    TAG_RENAME, TAG_DELETE
  }

  /**
   * Resolved from contentView on first use, which happens when init binds the click listener.
   */
  private val tvTagRename: AppCompatTextView by lazy {
    contentView.findViewById(R.id.btn_rename)
  }

  private val tvTagDelete: AppCompatTextView by lazy {
    contentView.findViewById(R.id.btn_delete_node)
  }

  init {
    setBackgroundDrawable(ColorDrawable(Color.WHITE))
    // 设置 elevation , 使 PopupWindow 拥有阴影
    elevation = 10.px2Int.toFloat()
    isOutsideTouchable = true
    // 绑定点击事件
    tvTagRename.setOnClickListener {
      onOperate?.let {
        // Calls the callback with TAG_RENAME as receiver; the dismiss below runs even when
        // onOperate is null.
        TagOperation.TAG_RENAME.it()
      }
      dismiss()
    }
    tvTagDelete.setOnClickListener {
      onOperate?.let {
        TagOperation.TAG_DELETE.it()
      }
      dismiss()
    }
  }

  fun showAtAnchor(anchor: View) {
    // With the default WRAP_CONTENT size the mode is UNSPECIFIED, so the content takes its natural
    // size.
    val measureWidthSpec = View.MeasureSpec.makeMeasureSpec(
      View.MeasureSpec.getSize(width),
      if (width == ViewGroup.LayoutParams.WRAP_CONTENT) View.MeasureSpec.UNSPECIFIED else View.MeasureSpec.EXACTLY
    )
    val measureHeightSpec: Int = View.MeasureSpec.makeMeasureSpec(
      View.MeasureSpec.getSize(height),
      if (height == ViewGroup.LayoutParams.WRAP_CONTENT) View.MeasureSpec.UNSPECIFIED else View.MeasureSpec.EXACTLY
    )

    // Must run before adjustYOffset, which reads the measured height.
    contentView.measure(measureWidthSpec, measureHeightSpec)
    // With START gravity, this puts the popup's right edge 10.px2Int to the left of the anchor's
    // left edge.
    val offsetX = -getContentView().measuredWidth - 10.px2Int
    val offsetY = -20.px2Int
    // 调整 Y 偏移（若下方空间不足则上移）
    val adjustY = adjustYOffset(anchor, offsetY)
    PopupWindowCompat.showAsDropDown(
      this,
      anchor,
      offsetX,
      adjustY,
      Gravity.TOP or Gravity.START
    )
  }

  /**
   * 调整垂直偏移逻辑：若下方空间不足则上移
   * @param anchorView 锚点视图
   * @param originalYOffset 原始预期偏移量
   * @return 调整后的偏移量
   */
  private fun adjustYOffset(anchorView: View, originalYOffset: Int): Int {
    return runCatching {
      val locations = IntArray(2)
      anchorView.getLocationInWindow(locations)  // 获取锚点视图在窗口中的位置
      // locations[1] 是 Y 坐标，可用空间 = 屏幕高度 - Y 坐标

      val availableSpace = ClientUtils.getScreenHeight() - locations[1]

      // 若下方可用空间不足（小于 PopupWindow 高度）
      val adjustedYOffset = if (availableSpace < contentView.measuredHeight && contentView.measuredHeight != -1) {
        // Example: with 100 available, a measured height of 300 and an original offset of -20, the
        // result is -20 - 200 = -220, lifting the popup by the shortfall.
        val originalOffset = originalYOffset - (contentView.measuredHeight - availableSpace).toInt()
        originalOffset
      } else {
        // 空间充足时保持原始偏移
        originalYOffset
      }
      Logger.d {
        "resultOffsetY:$adjustedYOffset"
      }
      adjustedYOffset
    }.onFailure {
      Logger.e("adjustYOffset exception ", it)
    }.getOrDefault(originalYOffset)// 发生异常时恢复原始偏移
  }

  companion object {
    @JvmStatic
    fun onRenameClick(popup: TagOperatePopup) = popup.tvTagRename.performClick()

    @JvmStatic
    fun onDeleteClick(popup: TagOperatePopup) = popup.tvTagDelete.performClick()
  }
}
