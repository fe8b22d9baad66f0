/*
 * Abstract Parcelable base for dialog form elements, holding a private type name and a sortOrder.
 */
package com.obnevio.verse.editor.ce.binding

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
abstract class FormDialogElement(
    private val type: String,
    val sortOrder: Int
) : Parcelable
