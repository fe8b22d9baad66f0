/*
 * Shared singleton Runnable whose run() does nothing and returns Unit.
 */
package com.obnevio.mine.fragment

internal object NoOpRunnable : Runnable {
    override fun run() = Unit
}
