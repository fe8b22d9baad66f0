/*
 * Carries the settings for a form dialog as a CeEvent: modal flag, title text and icon, form
 * elements, button labels, correlation ID and version. Moshi reads and writes it through a
 * generated adapter. Equality, hash and text form are written by hand so that the element array is
 * handled by its contents.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass
import com.obnevio.verse.editor.ce.binding.FormDialogElement

@JsonClass(generateAdapter = true)
class UpdateTemplateFormDialogEvent(
    val isModal: Boolean,
    val titleText: String,
    val titleIcon: String,
    val formElements: Array<FormDialogElement>,
    val submitText: String,
    val cancelText: String,
    val correlationId: String,
    val version: String
) : CeEvent() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UpdateTemplateFormDialogEvent) return false

        if (isModal != other.isModal) return false
        if (titleText != other.titleText) return false
        if (titleIcon != other.titleIcon) return false
        // Arrays compare by reference with !=, so contentEquals is needed for events whose forms
        // hold equal elements, in the same order, to count as equal.
        if (!formElements.contentEquals(other.formElements)) return false
        if (submitText != other.submitText) return false
        if (cancelText != other.cancelText) return false
        if (correlationId != other.correlationId) return false
        if (version != other.version) return false

        return true
    }

    override fun hashCode(): Int {
        var result = isModal.hashCode()
        result = 31 * result + titleText.hashCode()
        result = 31 * result + titleIcon.hashCode()
        // contentHashCode matches the contentEquals check, so equal events also hash the same.
        result = 31 * result + formElements.contentHashCode()
        result = 31 * result + submitText.hashCode()
        result = 31 * result + cancelText.hashCode()
        result = 31 * result + correlationId.hashCode()
        result = 31 * result + version.hashCode()
        return result
    }

    /**
     * contentToString lists the elements, where plain interpolation of an array would print only
     * its type and identity hash.
     */
    override fun toString(): String {
        return "UpdateTemplateFormDialogEvent(isModal=$isModal, titleText=$titleText, " +
            "titleIcon=$titleIcon, formElements=${formElements.contentToString()}, " +
            "submitText=$submitText, cancelText=$cancelText, correlationId=$correlationId, " +
            "version=$version)"
    }
}
