/*
 * Wraps a Kotlin (T) -> Boolean lambda as a java.util.function.Predicate whose test calls it.
 */
package com.obnevio.verse.main.utils

import java.util.function.Predicate

class PredicateAdapter<T>(
    private val function: (T) -> Boolean
) : Predicate<T> {
    override fun test(t: T): Boolean {
        return function(t)
    }
}
