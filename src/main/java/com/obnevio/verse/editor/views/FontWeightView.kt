/*
 * LinearLayout subclass with no members, created only through a protected constructor that passes
 * a null context.
 */
package com.obnevio.verse.editor.views

import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class FontWeightView protected constructor() : LinearLayout(null)
