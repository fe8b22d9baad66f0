package app.mapper

import coil.request.l_2
import okhttp3.t_2

internal class HttpUrlMapper : Mapper<t_2, String> {
    /**
     * The URL's string form is passed on to later mappers.
     */
    override fun map(input: t_2, options: l_2) = input.toString()
}
