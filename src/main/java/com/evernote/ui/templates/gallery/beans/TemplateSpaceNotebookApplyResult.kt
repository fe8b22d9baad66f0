/*
 * Result of applying a template into a space notebook; both guids may be null.
 */
package com.evernote.ui.templates.gallery.beans

data class TemplateSpaceNotebookApplyResult(
        val firstNoteGuid: String?,
        val spaceNotebookGuid: String?,
        val isFirstNoteSuperNote: Boolean
) : TemplateApplyResult()
