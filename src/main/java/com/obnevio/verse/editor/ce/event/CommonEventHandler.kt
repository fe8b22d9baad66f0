/*
 * Routes editor events to listeners kept per exact event class in helListen. handle delivers an
 * event only to live listeners whose fragment equals the context's editNoteFragment. cancel and
 * the ON_DESTROY callback prune listeners and drop event classes that are left with no listeners.
 */
package com.obnevio.verse.editor.ce.event

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.obnevio.verse.editor.fragment.SuperNoteFragment
import filter.Filter
import logging.Logger

@StabilityInferred(parameters = 0)
object CommonEventHandler : CeEventHandler {

    /**
     * Listener tied to a fragment; isAlive starts true and only cancel changes it, to false.
     */
    class Mer<T : CeEvent> : LifecycleObserver, Filter {
        val fragment: SuperNoteFragment? = null
        internal var isAlive = true
            private set

        /**
         * Sweeps every listener list, not only its own, so any listeners cancelled earlier are
         * removed too.
         */
        override fun cancel() {
            isAlive = false
            helListen.forEach { (_, u) ->
                u.removeAll {
                    !it.isAlive
                }
            }
            // The empty keys are gathered into a new list before removal, so helListen is not
            // changed while it is being iterated.
            helListen.filter { it.value.isEmpty() }.map { it.key }.forEach {
                helListen.remove(it)
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun destroy() {
            helListen.forEach { (_, u) ->
                u.removeAll {
                    // Also removes every other listener tied to the same fragment.
                    it.fragment == fragment || !it.isAlive
                }
            }
            helListen.filter { it.value.isEmpty() }.map { it.key }.forEach {
                helListen.remove(it)
            }
        }

        internal fun invokeEvent(ceEvent: Any) {
            throw NullPointerException()
        }
    }

    private val helListen = hashMapOf<Class<out CeEvent>, MutableList<Mer<out CeEvent>>>()

    override fun canHandle(ceEvent: CeEvent): Boolean {
        // The key is the runtime class, so a listener registered for a superclass does not match
        // an event of a subclass.
        return helListen[ceEvent::class.java] != null
    }

    override fun handle(ceEvent: CeEvent, context: CeEventContext) {
        Logger.d("CeJavascriptBridge:  MindmapHandler:: $ceEvent")
        helListen[ceEvent::class.java]?.filter {
            it.isAlive && it.fragment == context.editNoteFragment
        }?.forEach {
            it.invokeEvent(ceEvent)
        }
    }

}
