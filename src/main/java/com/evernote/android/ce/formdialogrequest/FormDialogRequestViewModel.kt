/*
 * Turns text-change and click events into form dialog states. Each text input element gets its own
 * stream, which starts with the element's initial value, drops repeats and is debounced. All of
 * these streams are combined into an id-to-Element map, which is then paired with a click flag to
 * build a response, a validity flag and the state. scan then holds on to the first finished state.
 */
package com.evernote.android.ce.formdialogrequest

import com.evernote.android.arch.mvvm.ObservableViewModel
import com.evernote.android.ce.binding.Element
import com.evernote.android.ce.binding.FormDialogElementTextInput
import com.evernote.android.ce.binding.FormSubmitResult
import com.evernote.android.ce.event.FormDialogRequest
import com.evernote.android.ce.event.FormDialogResponse
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import java.util.concurrent.TimeUnit

class FormDialogRequestViewModel(private val request: FormDialogRequest) : ObservableViewModel<FormDialogState, FormDialogEvent>() {

    override fun onCreated() {
        // Only text input elements get a stream, so other element types add no value to the
        // response.
        val changeEvents = request
                .formElements
                .filterIsInstance<FormDialogElementTextInput>()
                .map {
                    uiEvents
                            .ofType(FormDialogEvent.TextChangeEvent::class.java)
                            .filter(IdMatcher(it))
                            .distinctUntilChanged()
                            .debounce(200, TimeUnit.MILLISECONDS)
                            .startWith(FormDialogEvent.TextChangeEvent(it.id, it.initialValue))
                }
        // combineLatest waits until every source has emitted, and startWith on each source makes
        // the first state appear without user input.
        Observable.combineLatest(
                // starts with false so that a state is emitted before the first click
                uiEvents.ofType(FormDialogEvent.ClickEvent::class.java).map(ClickEventMapper).startWith(false)
                , Observable.combineLatest<FormDialogEvent.TextChangeEvent, Map<String, Element>>(changeEvents, TextChangesCollector),
                BiFunction { clicked: Boolean, changeEvents: Map<String, Element> ->
                    FormDialogState(FormDialogResponse(request.correlationId, if (clicked) FormSubmitResult.SUBMITTED else FormSubmitResult.CANCELLED, HashMap(changeEvents).apply {
                        // Copies the collected map and always sets "access" to "private", which
                        // replaces any input whose id is "access".
                        put("access", Element("private"))
                    }), clicked, areRequiredFieldsFilled(changeEvents))
                }
        ).scan(StateMerger).subscribeUntilDestroyed()
    }

    /**
     * Returns false on the first required text input whose id is missing or maps to null or empty
     * text; for example, a required "title" with Element("") gives false. Returns true when no
     * element is required.
     */
    private fun areRequiredFieldsFilled(map: Map<String, Element>): Boolean {
        request.formElements.forEach {
            if (it is FormDialogElementTextInput) {
                if (it.isRequired) {
                    val value = map[it.id]
                    if (value == null || value.value.isNullOrEmpty()) {
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * Once a finished state has been seen, later states are dropped, so edits made after
     * submitting cannot change the response.
     */
    private object StateMerger : io.reactivex.functions.BiFunction<FormDialogState, FormDialogState, FormDialogState> {
        override fun apply(previous: FormDialogState, state: FormDialogState): FormDialogState {
            return if (previous.isFinished) {
                previous
            } else state
        }

    }


    private class IdMatcher(private val input: FormDialogElementTextInput) : Predicate<FormDialogEvent.TextChangeEvent> {
        override fun test(it: FormDialogEvent.TextChangeEvent): Boolean {
            return it.id == input.id
        }
    }

    /**
     * Receives the latest event from each input in element order; if two inputs share an id,
     * associate keeps the later one.
     */
    private object TextChangesCollector : Function<Array<Any>, Map<String, Element>> {
        override fun apply(t: Array<Any>): Map<String, Element> {
            return t.filterIsInstance(FormDialogEvent.TextChangeEvent::class.java).associate { it.id to Element(it.value) }
        }
    }

    /**
     * Has no mapping back to false, so once clicked the flag stays true.
     */
    private object ClickEventMapper : Function<FormDialogEvent.ClickEvent, Boolean> {
        override fun apply(t: FormDialogEvent.ClickEvent): Boolean {
            return true
        }
    }
}
