package app.mapper

import coil.request.Options

/**
 * A null result means the input is not handled by this mapper.
 */
internal fun interface Mapper<T : Any, out V : Any> {

    /** Convert [input] to another type. */
    fun map(input: T, options: Options): V?
}
