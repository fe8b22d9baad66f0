package com.evernote.ui.helper

/** Holds what a list shows about its loading state. */
class ListStateHelper
