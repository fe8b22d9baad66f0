/*
 * Result of applying a template as a space; errorCode is null unless a value is given.
 */
package com.evernote.ui.templates.gallery.beans

data class TemplateSpaceApplyResult(
        val spaceGuid: String?,
        val spaceName: String?,
        val errorCode: Int? = null
) : TemplateApplyResult()
