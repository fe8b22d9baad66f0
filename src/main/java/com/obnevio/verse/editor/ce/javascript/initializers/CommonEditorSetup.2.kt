package com.obnevio.verse.editor.ce.javascript.initializers

import androidx.annotation.Keep

@Keep
const val ANDROID_SOURCE = "mobile.android"
