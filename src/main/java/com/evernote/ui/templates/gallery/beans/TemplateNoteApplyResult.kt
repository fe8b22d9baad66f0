/*
 * Result of applying a template as a note; noteGuid may be null.
 */
package com.evernote.ui.templates.gallery.beans

data class TemplateNoteApplyResult(
        val noteGuid: String?,
        val isSpaceNote: Boolean,
        val isSuperNote: Boolean
) : TemplateApplyResult()
