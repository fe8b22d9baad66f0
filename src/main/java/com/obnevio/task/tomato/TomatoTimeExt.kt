package com.obnevio.task.tomato

import com.obnevio.task.tomato.bean.TomatoConfig

object TomatoTimeExt {
    /** The focus length a new clock starts with, in seconds. */
    @JvmStatic
    fun getDefaultTomatoTime(): Int = TomatoConfig().focusDuration
}
