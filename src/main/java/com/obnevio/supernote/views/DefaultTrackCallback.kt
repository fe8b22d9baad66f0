/*
 * A shared no-op (String) -> Unit that ignores its argument.
 */
package com.obnevio.supernote.views

internal object DefaultTrackCallback : (String) -> Unit {
    override fun invoke(it: String) {
        //DO NOTHING
    }
}
