/*
 * Routes editor events to per-fragment subscriptions, keyed by exact event class. register()
 * creates a Mer bound to one fragment and one event class and appends it to that class's list;
 * callers then attach lambdas with addListener. handle() forwards an event only to enabled
 * subscriptions whose fragment is the same instance as the context's fragment, and each
 * subscription runs its lambdas in the order they were added. A subscription is removed when
 * cancel() disables it or when its fragment reaches ON_DESTROY. Class lists left empty are
 * deleted, so canHandle() then returns false.
 */
package com.obnevio.note.composer.richtext.ce.event

import logging.Logger
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.evernote.android.ce.event.CeEvent
import com.evernote.ui.note.CeNoteFragment
import io.reactivex.functions.Cancellable

object CommonEventHandler : CeEventHandler {
    private val listenersByEvent = HashMap<Class<out CeEvent>, MutableList<Mer<out CeEvent>>>()

    /**
     * Lookup uses the event's exact runtime class, so a subclass of a registered class does not
     * match.
     */
    override fun canHandle(ceEvent: CeEvent): Boolean = listenersByEvent[ceEvent::class.java] != null

    override fun handle(ceEvent: CeEvent, context: CeEventContext) {
        if (Logger.isLoggable(3, null)) {
            Logger.log(3, null, null, "CeJavascriptBridge:  MindmapHandler:: $ceEvent")
        }
        listenersByEvent[ceEvent::class.java]
            ?.filter { it.isEnabled }
            ?.filter { it.fragment === context.fragment }
            ?.forEach {
                it.dispatch(ceEvent)
            }
    }

    fun <T : CeEvent> register(ceEvent: Class<T>, fragment: CeNoteFragment): Mer<T> =
        Mer(fragment, ceEvent).also {
            if (listenersByEvent[ceEvent] == null) {
                listenersByEvent[ceEvent] = mutableListOf()
            }
            listenersByEvent[ceEvent]?.add(it)
        }

    class Mer<T : CeEvent>(val fragment : CeNoteFragment, private val eventClass: Class<T>) : LifecycleObserver,
        Cancellable {

        var isEnabled = true
            private set

        private val listeners = mutableListOf<(T) -> Unit>()

        init {
            // Observing the fragment lifecycle is what lets destroy() run on ON_DESTROY.
            fragment.lifecycle.addObserver(this)
        }

        fun dispatch(ceEvent: Any) {
            listeners.forEach {
                // The cast relies on handle() passing only events taken from the list keyed by
                // this subscription's class.
                it.invoke(ceEvent as T)
            }
        }

        fun addListener(l: (T) -> Unit) {
            listeners += l
        }

        override fun cancel() {
            isEnabled = false
            // Sweeps every list, dropping all disabled subscriptions for any class, not only this
            // one.
            listenersByEvent.forEach { (_, v) -> v.removeAll { !it.isEnabled } }
            listenersByEvent.filter { it.value.isNullOrEmpty() }.keys.forEach { listenersByEvent.remove(it) }
        }

        // 所属页面销毁时移除该页面的注册以及已取消的注册
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun destroy() {
            // Removes every subscription tied to this fragment, including other Mer instances for
            // other classes, along with any cancelled ones.
            listenersByEvent.forEach { (_, v) -> v.removeAll { it.fragment === fragment || !it.isEnabled } }
            listenersByEvent.filter { it.value.isNullOrEmpty() }.keys.forEach { listenersByEvent.remove(it) }
        }
    }
}
