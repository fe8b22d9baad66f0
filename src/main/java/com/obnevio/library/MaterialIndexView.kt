package com.obnevio.library

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The index strip beside the material list. */
class MaterialIndexView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs)
