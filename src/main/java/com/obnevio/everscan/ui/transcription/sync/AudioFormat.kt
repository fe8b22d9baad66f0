/*
 * Mutable recording and MP3 settings, with defaults of 16000 input and output sample rate, 1
 * channel, bitrate 16 and quality 10.
 */
package com.obnevio.everscan.ui.transcription.sync

import androidx.annotation.Keep

@Keep
class AudioFormat {
    /**
     * 录音器：1.输入采样率（影响音质的清晰度）
     */
    var inSampleRate = 16000
    /**
     * 录音器： 2.音频通道(单声道）
     */
    var channelCount = 1
    /**
     * mp3处理器：3.输出采样率（影响音质的清晰度）
     */
    var outSampleRate = 16000
    /**
     * mp3处理器：4.输出音频比特率（影响音质的清晰度）
     */
    var mp3OutBitrate = 16
    /**
     * mp3处理器：5.输出音频质量，音质越差，速度越快
     */
    var quality = 10
}
