package com.evernote.shared.model.keys

/** Keys of the parameter maps handed to tracking and note requests. */
enum class ParamKey {
    NOTE_ID
}
