package com.obnevio.task.list.adapter

import android.content.Context
import h.a.a.b

/**
 * Cell size of 50 converted by b.a, computed once through lazy.
 */
class DpSizeProvider(private val context: Context) : () -> Int {
    override fun invoke(): Int {
        return b.a(context, 50)
    }
}
