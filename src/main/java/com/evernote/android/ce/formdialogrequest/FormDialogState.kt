package com.evernote.android.ce.formdialogrequest

import com.evernote.android.ce.event.FormDialogResponse

/**
 * The form's answer so far ([response]), whether it was submitted ([isFinished]) and whether every
 * required input is filled ([isValid]).
 */
class FormDialogState(val response: FormDialogResponse?, val isFinished: Boolean, val isValid: Boolean)
