package com.evernote.android.ce.formdialogrequest

/** What the form screen reports to its view model. */
sealed class FormDialogEvent {

    /** The text input [id] now holds [value]. */
    data class TextChangeEvent(val id: String, val value: String) : FormDialogEvent()

    /** The submit action was tapped. */
    object ClickEvent : FormDialogEvent()
}
