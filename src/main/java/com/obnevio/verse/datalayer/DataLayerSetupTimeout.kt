/*
 * Waits two seconds regardless of the error, then always returns true.
 */
package com.obnevio.verse.datalayer

import kotlinx.coroutines.delay

private suspend fun handleTimeout(e: Throwable): Boolean {
    delay(2000L)
    return true
}
