package lib.core.space.data

import io.reactivex.Single

/** Reads the level out of an edit authority; the lower the level, the more the holder may change. */
class ScribeAuthority {

    fun queryAuthorityLevel(authority: String?): Single<Int> = Single.fromCallable {
        authority?.filter { it.isDigit() }?.toIntOrNull() ?: Int.MAX_VALUE
    }
}
