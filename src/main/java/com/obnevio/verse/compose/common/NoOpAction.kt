/*
 * Singleton callback that does nothing, for wherever a () -> Unit is required.
 */
package com.obnevio.verse.compose.common

/**
 * 空操作
 */
internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
