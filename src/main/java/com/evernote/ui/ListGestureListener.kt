package com.evernote.ui

import android.view.GestureDetector

/** The note list's gestures; it reacts to none beyond the platform's defaults. */
open class ListGestureListener : GestureDetector.SimpleOnGestureListener()
