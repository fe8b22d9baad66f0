/*
 * Stores each change of the name field into the shared input state, replacing the previous text.
 */
package com.obnevio.verse.space.compose.manage

import androidx.compose.runtime.MutableState

internal class NameInputChangeHandler(
    private val inputStringHolder: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        inputStringHolder.value = it
    }

}
