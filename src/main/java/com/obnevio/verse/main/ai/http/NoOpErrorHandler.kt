/*
 * An error callback that discards every throwable it receives.
 */
package com.obnevio.verse.main.ai.http

internal object NoOpErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        // Errors are ignored
    }
}
