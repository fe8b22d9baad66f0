package com.evernote

/** Why a sharing request failed, as the service reported it. */
class SharingError(val code: Int, val message: String?)
