/*
 * Looks up the audio manager, giving null when no context is passed.
 */
package com.evernote.util

import android.content.Context
import android.media.AudioManager

object AudioServiceUtil {
    @JvmStatic
    fun getAudioManager(context: Context?): AudioManager? = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
}
