package com.evernote.clipper

/** The clipper state of one note list screen. */
class ClipperManager
