/*
 * Holds recording format settings, defaulting to 16000 Hz in and out, mono.
 */
package com.obnevio.everpin.bean

import androidx.annotation.Keep

/**
 * 录音格式描述
 */
@Keep
class AudioFormat {
    var inSampleRate = 16000

    var channelCount = 1

    var outSampleRate = 16000

    var mp3OutBitrate = 16

    var quality = 7
}
