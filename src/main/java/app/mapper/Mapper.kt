package app.mapper

import coil.request.l_2

/**
 * A null result means the input is not handled by this mapper.
 */
internal fun interface Mapper<T : Any, out V : Any> {

    /** Convert [input] to another type. */
    fun map(input: T, options: l_2): V?
}
