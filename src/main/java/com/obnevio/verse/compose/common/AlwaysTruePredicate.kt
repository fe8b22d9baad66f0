package com.obnevio.verse.compose.common

/** A function `(Any) -> true`. */
object AlwaysTruePredicate : Function1<Any, Boolean> {
    /**
     * Accepts every input. Null never reaches here because the parameter type is non-null Any.
     */
    override fun invoke(it: Any): Boolean = true
}
