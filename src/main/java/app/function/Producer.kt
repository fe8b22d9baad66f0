package app.function

/**
 * Makes a value only when it is asked for.
 */
fun interface Producer<T> {
    fun produce(): T
}
