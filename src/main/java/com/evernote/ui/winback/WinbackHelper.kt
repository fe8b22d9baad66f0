package com.evernote.ui.winback

/** The winback offer issued to the user in this session; dropped when the note screen closes. */
object WinbackHelper {

    @JvmStatic
    var offer: WinbackOfferBaseStrategy? = null

    @JvmStatic
    fun reset() {
        offer = null
    }
}
