/*
 * Writes the given string into the dialog's search field and moves the cursor to the end of that
 * text.
 */
package com.obnevio.verse.search.view

/**
 * 设置链接文字的对象表达式
 */
internal class LinkTextSetter(private val fragment: VerseLinkPageDialogFragment) :
    (String) -> Unit {
    override fun invoke(str: String) {
        fragment.mBinding.etSearch.apply {
            setText(str)
            setSelection(str.length)
        }
    }
}
