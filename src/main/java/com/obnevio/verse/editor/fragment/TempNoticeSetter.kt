/*
 * Checkbox callback that stores the latest checked state in a mutable holder.
 */
package com.obnevio.verse.editor.fragment

import kotlin.jvm.internal.Ref

internal class TempNoticeSetter(private val tempNoticeIsChecked: Ref.ObjectRef<Boolean>) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        tempNoticeIsChecked.element = isChecked
    }
}
