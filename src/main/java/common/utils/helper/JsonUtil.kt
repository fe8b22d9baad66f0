/*
 * Keeps one Gson instance that every caller of get shares.
 */
package common.utils.helper

import com.google.gson.Gson

object JsonUtil {
    private val gson = Gson()

    @JvmStatic
    fun get(): Gson = gson
}
