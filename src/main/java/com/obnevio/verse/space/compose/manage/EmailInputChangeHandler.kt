/*
 * Stores each change of the e-mail field into the shared input state, replacing the previous text.
 */
package com.obnevio.verse.space.compose.manage

import androidx.compose.runtime.MutableState

internal class EmailInputChangeHandler(
    private val inputStringHolder: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        inputStringHolder.value = it
    }

}
