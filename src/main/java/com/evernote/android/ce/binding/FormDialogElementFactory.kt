/*
 * Moshi factory that supplies FormDialogElementJsonAdapter.
 */
package com.evernote.android.ce.binding

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

class FormDialogElementFactory : JsonAdapter.Factory {

  override fun create(
    type: Type,
    annotations: Set<Annotation?>,
    moshi: Moshi
  ): JsonAdapter<*>? {
    // This matches FormDialogElement or any of its supertypes, but not its subclasses, so the
    // subtype lookups inside FormDialogElementJsonAdapter reach their own adapters.
    return if (Types.getRawType(type).isAssignableFrom(FormDialogElement::class.java)) {
      FormDialogElementJsonAdapter(moshi)
    } else null
  }
}
