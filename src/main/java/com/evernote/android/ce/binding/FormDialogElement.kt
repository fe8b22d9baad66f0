/*
 * Parcelable base for form dialog elements, holding a type tag and a sort order.
 */
package com.evernote.android.ce.binding

import android.os.Parcelable

abstract class FormDialogElement(
  open val type: String,
  open val sortOrder: Int = 0
): Parcelable
