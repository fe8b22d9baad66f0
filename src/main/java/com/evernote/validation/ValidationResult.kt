package com.evernote.validation

/** Whether a note may be saved as it is. */
class ValidationResult(val status: Status) {
    enum class Status {
        VALID,
        EMPTY_TITLE
    }
}
