/*
 * Adapts a Kotlin function into an RxJava mapping function, with an integer type choosing which
 * helper applies the operand to each emitted item.
 */
package com.obnevio.verse.editor.ce.event;

import kotlin.jvm.functions.Function1;

import io.reactivex.functions.Function;

public final class ActionNotificationMapper implements Function {
    public final int type;
    public final Function1 operand;

    public ActionNotificationMapper(Function1 function1, int i) {
        this.type = i;
        this.operand = function1;
    }

    @Override
    public final Object apply(Object t) {
        // Type 0 goes to the snackbar factory; any other value, negatives included, falls through
        // to the pipeline mapper.
        switch (this.type) {
            case 0:
                return SnackbarActionNotificationFactory.applyMapper(t, this.operand);
            default:
                return ActionNotificationPipeline.mapResponse(t, this.operand);
        }
    }
}
