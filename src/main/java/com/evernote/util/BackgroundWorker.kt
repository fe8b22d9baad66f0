package com.evernote.util

/** Runs a screen's work off the main thread. */
class BackgroundWorker
