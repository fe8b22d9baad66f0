package com.evernote.ui.notebook

/** Drives a notebook's screen. */
class NotebookController
