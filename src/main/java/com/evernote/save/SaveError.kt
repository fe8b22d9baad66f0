package com.evernote.save

/**
 * Why a note save did not go through; [errorType] tells the callbacks which case it was.
 */
class SaveError(val errorType: ErrorType, message: String? = null) : Exception(message) {
    enum class ErrorType {
        ERROR_EMPTY_NOTE,
        ERROR_NOTE_NOT_CHANGED
    }
}
