/*
 * Result of applying a template as a notebook; the guids and the name may be null.
 */
package com.evernote.ui.templates.gallery.beans

data class TemplateNotebookApplyResult(
        val firstNoteGuid: String?,
        val notebookGuid: String?,
        val notebookName: String?,
        val isFirstNoteSuperNote: Boolean
) : TemplateApplyResult()
