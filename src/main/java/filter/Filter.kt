package filter

/** A registration that can be cancelled; after [cancel] it receives nothing more. */
interface Filter {
    fun cancel()
}
