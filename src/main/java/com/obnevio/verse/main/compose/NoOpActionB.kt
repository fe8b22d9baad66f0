/*
 * Another shared stateless action whose invocation has no effect.
 */
package com.obnevio.verse.main.compose

internal object NoOpActionB : () -> Unit {
    override fun invoke() {
        //NO-OP
    }
}
