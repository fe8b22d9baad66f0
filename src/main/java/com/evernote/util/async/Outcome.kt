package com.evernote.util.async

/** The result of a call that may finish at once ([completed]) or later through its callback ([pending]). */
class Outcome<T> private constructor(val isCompleted: Boolean, val value: T?) {
    companion object {
        fun <T> completed(value: T): Outcome<T> = Outcome(true, value)

        fun <T> pending(): Outcome<T> = Outcome(false, null)
    }
}
