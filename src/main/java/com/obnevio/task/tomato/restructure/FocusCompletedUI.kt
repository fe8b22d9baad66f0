/*
 * Tomato view that TomatoFragment2 builds for the TOMATO_FOCUS_FINISHED state.
 */
package com.obnevio.task.tomato.restructure

import android.content.Context

class FocusCompletedUI(context: Context) : Tomato(context) {
    override fun render() {
        TODO("Not yet implemented")
    }
}
