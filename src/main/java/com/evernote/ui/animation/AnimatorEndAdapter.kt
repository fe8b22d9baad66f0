package com.evernote.ui.animation

import android.animation.AnimatorListenerAdapter

/** A listener that only cares about the end of an animation. */
abstract class AnimatorEndAdapter : AnimatorListenerAdapter()
