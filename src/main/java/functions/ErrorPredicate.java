package functions;

import io.reactivex.functions.Predicate;

/** Decides whether an error is taken as handled. */
public interface ErrorPredicate extends Predicate<Throwable> {
}
