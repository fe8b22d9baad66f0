package com.evernote.android.arch.common.visibility

/**
 * Tracks whether the app's screens are visible in this process. The theme receiver takes one per
 * process.
 */
interface VisibilityTracker
