package com.obnevio.everscan.ui.transcription.bean

import androidx.annotation.Keep

/**
 * 音频流
 */
@Keep
data class AudioData(
    val bizType: Int,
    val byteArray: ByteArray
)
