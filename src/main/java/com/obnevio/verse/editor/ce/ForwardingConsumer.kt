package com.obnevio.verse.editor.ce

import android.util.Pair

// Kind 0 passes the first element of a Pair on to a consumer; any other kind calls a function with the value.
class ForwardingConsumer(
  val delegate: Any?,
  val kind: Int
) : io.reactivex.functions.Consumer<Any?> {
  override fun accept(value: Any?) {
    when (kind) {
      0 -> {
        val cs = delegate as io.reactivex.functions.Consumer<Int?>?
        val f = value as Pair<*, *>?
        if (cs != null) {
          // A null value with a non-null consumer throws; the Pair must then be present.
          cs.accept(f!!.first as Int?)
        }
      }
      else -> {
        // Any kind other than 0 requires the delegate to be a one-argument function, or the cast
        // throws.
        val fn = delegate as kotlin.jvm.functions.Function1<Any?, Unit>
        fn.invoke(value)
      }
    }
  }
}
