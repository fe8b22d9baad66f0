/*
 * A single shared () -> Unit that does nothing when called.
 */
package com.obnevio.verse.main.member.compose

/**
 * 空操作函数
 */
internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }

}
