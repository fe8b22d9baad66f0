/*
 * Turns a service call's arguments into a DataLayerManager command in one of two styles, with
 * invoke passing straight to invokeMethod. CallbackServiceMethod needs exactly a
 * CommonDataLayerParameter followed by a ParameterCallback, and for any other shape returns null
 * without sending anything. It returns null in every case, so results arrive only through the
 * callback. SuspendServiceMethod takes the continuation from the last argument, picks the
 * parameter from the other arguments, and returns whatever sendCommandAndAwait returns.
 */
package com.obnevio.verse.datalayer.retrofit;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.obnevio.verse.datalayer.DataLayerManager;
import com.obnevio.verse.datalayer.model.CommonDataLayerParameter;
import com.obnevio.verse.datalayer.model.ParameterCallback;

import kotlin.coroutines.Continuation;

abstract class DataLayerServiceMethod<ReturnT> extends InvocationAdapter<ReturnT> {
    @Nullable
    protected abstract ReturnT invokeMethod(Object[] args);

    @Override // com.obnevio.verse.datalayer.retrofit.InvocationAdapter
    @Nullable
    final ReturnT invoke(Object[] args) {
        return invokeMethod(args);
    }

    static final class CallbackServiceMethod<ReturnT> extends DataLayerServiceMethod<ReturnT> {
        CallbackServiceMethod() {
        }

        @Override // com.obnevio.verse.datalayer.retrofit.DataLayerServiceMethod
        protected final ReturnT invokeMethod(@Nullable Object[] args) {
            Pair pair;
            if (args != null && args.length == 2 && (args[0] instanceof CommonDataLayerParameter) && (args[1] instanceof ParameterCallback)) {
                pair = new Pair((CommonDataLayerParameter) args[0], (ParameterCallback) args[1]);
            } else {
                pair = null;
            }
            if (pair == null) {
                return null;
            }
            DataLayerManager.INSTANCE.sendCommand((CommonDataLayerParameter) pair.first, (ParameterCallback) pair.second);
            return null;
        }
    }

    static final class SuspendServiceMethod<ReturnT> extends DataLayerServiceMethod<ReturnT> {
        SuspendServiceMethod() {
        }

        @Override // com.obnevio.verse.datalayer.retrofit.DataLayerServiceMethod
        @Nullable
        protected final ReturnT invokeMethod(Object[] args) {
            // a suspend call passes its continuation as the last argument
            Continuation continuation = (Continuation) args[args.length - 1];
            CommonDataLayerParameter parameter = null;
            // The scan keeps the last parameter it finds, so args (p1, p2, cont) send p2.
            for (Object any : args) {
                if (!(any instanceof Continuation) && (any instanceof CommonDataLayerParameter)) {
                    parameter = (CommonDataLayerParameter) any;
                }
            }
            // With no parameter among the arguments nothing is sent and null is returned.
            return parameter != null ? (ReturnT) DataLayerManager.INSTANCE.sendCommandAndAwait(parameter, continuation) : null;
        }
    }
}
