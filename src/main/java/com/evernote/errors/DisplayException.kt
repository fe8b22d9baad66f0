package com.evernote.errors

/** The display's metrics could not be read. */
class DisplayException(message: String? = null) : Exception(message)
