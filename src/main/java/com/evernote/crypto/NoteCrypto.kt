package com.evernote.crypto

/** The note screen's encryption state holder; the editor does the ciphering. */
class NoteCrypto
