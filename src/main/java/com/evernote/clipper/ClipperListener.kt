package com.evernote.clipper

/** Told about the clipper prompt of the note list. */
interface ClipperListener
