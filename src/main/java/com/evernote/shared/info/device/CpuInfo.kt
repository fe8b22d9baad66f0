package com.evernote.shared.info.device

import java.io.File

/** The device's processor: core count and the highest core frequency in MHz (0 when unknown). */
object CpuInfo {
    @JvmStatic
    fun getCoreCount(): Int = Runtime.getRuntime().availableProcessors()

    @JvmStatic
    fun getMaxFrequency(): Int = (0 until getCoreCount()).maxOfOrNull { core ->
        runCatching {
            File("/sys/devices/system/cpu/cpu$core/cpufreq/cpuinfo_max_freq").readText().trim().toInt() / 1000
        }.getOrDefault(0)
    } ?: 0
}
