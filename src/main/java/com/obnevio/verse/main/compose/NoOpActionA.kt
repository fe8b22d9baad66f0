/*
 * A shared no-argument action whose invocation has no effect.
 */
package com.obnevio.verse.main.compose

internal object NoOpActionA : () -> Unit {
    override fun invoke() {
        //NO-OP
    }
}
