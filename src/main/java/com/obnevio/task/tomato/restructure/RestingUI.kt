/*
 * Tomato view that TomatoFragment2 builds for the TOMATO_REST_ING state.
 */
package com.obnevio.task.tomato.restructure

import android.content.Context

class RestingUI(context: Context) : Tomato(context) {
    override fun render() {

    }
}
