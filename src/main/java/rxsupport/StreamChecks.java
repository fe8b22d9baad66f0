package rxsupport;

import io.reactivex.functions.BiPredicate;
import io.reactivex.internal.functions.ObjectHelper;

public final class StreamChecks {

    private StreamChecks() {
    }

    /** Takes two keys as the same when they are equal. */
    public static BiPredicate<Object, Object> defaultComparer() {
        return ObjectHelper.equalsPredicate();
    }
}
