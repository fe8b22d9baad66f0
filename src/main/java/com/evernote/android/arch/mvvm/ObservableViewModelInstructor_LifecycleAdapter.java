/*
 * Dispatches lifecycle events to the instructor's create, start and stop handlers, calling at most
 * one handler per event.
 */
package com.evernote.android.arch.mvvm;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Lifecycle adapter that forwards the create, start and stop events
 * to an ObservableViewModelInstructor.
 */
public class ObservableViewModelInstructor_LifecycleAdapter implements GeneratedAdapter {
    final ObservableViewModelInstructor instructor;

    ObservableViewModelInstructor_LifecycleAdapter(
            ObservableViewModelInstructor instructor) {
        this.instructor = instructor;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
            boolean onAny, MethodCallsLogger logger) {
        final boolean hasLogger = logger != null;
        // The any-event pass is ignored; only the pass for a specific event dispatches.
        if (onAny) {
            return;
        }
        // Events other than create, start and stop, such as resume, pause or destroy, fall through
        // every check and call nothing.
        if (event == Lifecycle.Event.ON_CREATE) {
            // With a logger present, a handler runs only if approveCall accepts its name with call
            // type 1, which lets the logger suppress a repeated call.
            if (!hasLogger || logger.approveCall("onCreate$mvvm_release", 1)) {
                instructor.onCreate$mvvm_release();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart$mvvm_release", 1)) {
                instructor.onStart$mvvm_release();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop$mvvm_release", 1)) {
                instructor.onStop$mvvm_release();
            }
            return;
        }
    }
}
