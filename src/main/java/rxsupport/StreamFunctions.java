package rxsupport;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public final class StreamFunctions {

    private static final Function<Object, Object> ITEM_ITSELF = item -> item;

    private StreamFunctions() {
    }

    /** Keys stream items by themselves. */
    public static Function<Object, Object> defaultSelector() {
        return ITEM_ITSELF;
    }

    /** An observer for a request whose result nobody waits for: it ignores the item and any error. */
    public static MaybeObserver<Object> noOpHandler() {
        return new MaybeObserver<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(Object value) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
    }
}
