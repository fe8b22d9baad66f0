/*
 * A ConstraintLayout whose children come from the view_smart_table_mask layout, which each of the
 * three constructors inflates into the view itself.
 */
package com.obnevio.verse.editor.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import com.obnevio.verse.R

@StabilityInferred(parameters = 0)
class SmartTableMaskView : ConstraintLayout {
  constructor(context: Context) : super(context) {
    // attachToRoot is true, so the layout's views are added straight under this view; getContext()
    // is already set because super ran first.
    LayoutInflater.from(getContext())
        .inflate(R.layout.view_smart_table_mask, this, true)
  }

  constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
    LayoutInflater.from(getContext())
        .inflate(R.layout.view_smart_table_mask, this, true)
  }

  constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
    LayoutInflater.from(getContext())
        .inflate(R.layout.view_smart_table_mask, this, true)
  }

}
