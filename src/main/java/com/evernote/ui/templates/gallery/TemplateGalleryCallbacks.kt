package com.evernote.ui.templates.gallery

/** What the template gallery's dialogs report back to it. */
interface TemplateGalleryCallbacks : OptionsSelectionListener
