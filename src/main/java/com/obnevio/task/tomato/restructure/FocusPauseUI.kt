/*
 * Tomato view that TomatoFragment2 builds for the TOMATO_FOCUS_PAUSE state.
 */
package com.obnevio.task.tomato.restructure

import android.content.Context

class FocusPauseUI(context: Context) : Tomato(context) {
    override fun render() {

    }
}
