/*
 * Reports whether the device runs an Android version older than 10 (Q).
 */
package com.obnevio.task.mine.setting

import android.os.Build

/**
 * As a function object, it can be called as PreQCheck() and handed around as a () -> Boolean.
 */
internal object PreQCheck : () -> Boolean {
    override fun invoke(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
    }
}
