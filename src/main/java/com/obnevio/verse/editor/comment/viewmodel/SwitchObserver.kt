/*
 * Observer whose behaviour is chosen by an integer type fixed at construction. For types 0 to 5
 * the target is treated as a one-argument function and receives each changed value unchanged. Any
 * other type casts the target to BindMobileFragment and the value to a nullable string, then hands
 * both to that fragment's static handler.
 */
package com.obnevio.verse.editor.comment.viewmodel

import androidx.lifecycle.Observer
import com.obnevio.bindmobile.fragment.BindMobileFragment

/** 按 [type] 分派变更：0..5 调用 [target] 中的函数，其余交给 [BindMobileFragment] 处理。 */
class SwitchObserver : Observer<Any?> {
    /**
     * Fields are exposed as plain JVM fields with no getters.
     */
    @JvmField
    val target: Any

    @JvmField
    val type: Int

    constructor(target: Any, type: Int) {
        this.target = target
        this.type = type
    }

    /**
     * For example, type 3 with a lambda target calls that lambda with the new value, while type 6
     * needs a BindMobileFragment target and a String or null value, or the cast throws.
     */
    override fun onChanged(value: Any?) {
        when (this.type) {
            0 -> {
                (this.target as Function1<Any?, Unit>)(value)
            }

            1 -> {
                (this.target as Function1<Any?, Unit>)(value)
            }

            2 -> {
                (this.target as Function1<Any?, Unit>)(value)
            }

            3 -> {
                (this.target as Function1<Any?, Unit>)(value)
            }

            4 -> {
                (this.target as Function1<Any?, Unit>)(value)
            }

            5 -> {
                (this.target as Function1<Any?, Unit>)(value)
            }

            else -> {
                // A reply that carries no code empties the field.
                BindMobileFragment.onObservedText(this.target as BindMobileFragment, value as String?)
            }
        }
    }
}
