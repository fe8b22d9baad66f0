/*
 * Tomato view that TomatoFragment2 builds for the TOMATO_REST_FINISHED state.
 */
package com.obnevio.task.tomato.restructure

import android.content.Context

class RestCompletedUI(context: Context) : Tomato(context) {
    override fun render() {

    }
}
