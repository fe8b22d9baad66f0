package com.evernote.ui.skittles

/** Lays out a screen's create-note buttons. */
class SkittleLayoutHelper
