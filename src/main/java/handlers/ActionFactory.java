package handlers;

import io.reactivex.functions.BiPredicate;
import io.reactivex.internal.functions.ObjectHelper;

public final class ActionFactory {

    private ActionFactory() {
    }

    /** Takes two keys as the same when they are equal. */
    public static BiPredicate<Object, Object> defaultAction() {
        return ObjectHelper.equalsPredicate();
    }
}
