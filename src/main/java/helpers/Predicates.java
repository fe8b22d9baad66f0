/*
 * Hands out one shared lambda that accepts every error, and the class cannot be instantiated.
 */
package helpers;

import functions.ErrorPredicate;

public final class Predicates {

    private static final ErrorPredicate ANY_ERROR = error -> true;

    private Predicates() {
    }

    /** Takes every error as handled. */
    public static ErrorPredicate defaultPredicate() {
        return ANY_ERROR;
    }
}
