package com.evernote.ui.notebook

/** Picks the notebook a list shows. */
class NotebookSelector
