/*
 * Carries a template form dialog's title, icon, form elements, submit and cancel texts,
 * correlation id and version as a CeEvent. formElements is an array, so equals and hashCode are
 * overridden to compare arrays by content rather than by reference. As a result, two events built
 * from separate but element-wise equal arrays count as equal.
 */
package com.evernote.android.ce.event

import com.evernote.android.ce.binding.FormDialogElement
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateTemplateFormDialogEvent(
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
        // contentEquals compares the arrays element by element, whereas the data-class default
        // would only compare array references.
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
        // contentHashCode keeps hashCode consistent with the contentEquals check in equals.
        result = 31 * result + formElements.contentHashCode()
        result = 31 * result + submitText.hashCode()
        result = 31 * result + cancelText.hashCode()
        result = 31 * result + correlationId.hashCode()
        result = 31 * result + version.hashCode()
        return result
    }
}
