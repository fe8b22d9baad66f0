/*
 * Serializable base type for template-apply results, so they can be passed around as one type.
 */
package com.evernote.ui.templates.gallery.beans

import java.io.Serializable

open class TemplateApplyResult : Serializable
