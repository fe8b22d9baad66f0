package com.obnevio.privacy

/**
 * Two callbacks, onAgree and onDecline, with no arguments or results.
 */
interface PrivacyListener {

    fun onAgree()

    fun onDecline()
}
