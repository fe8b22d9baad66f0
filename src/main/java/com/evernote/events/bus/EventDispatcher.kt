package com.evernote.events.bus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** An app-wide stream of events: whatever is posted reaches every current subscriber. */
class EventDispatcher private constructor() {
    private val subject = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) = subject.onNext(event)

    /** The posted events of one type. */
    fun <T> events(type: Class<T>): Observable<T> = subject.ofType(type)

    companion object {
        private val INSTANCE = EventDispatcher()

        @JvmStatic
        fun getInstance(): EventDispatcher = INSTANCE
    }
}
