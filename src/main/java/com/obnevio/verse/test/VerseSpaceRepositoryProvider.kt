package com.obnevio.verse.test

import android.content.ComponentCallbacks
import coil.network.e_2
import com.obnevio.verse.space.repository.VerseSpaceRepository

/**
 * Function0 wrapper resolving VerseSpaceRepository on each invoke, through the container reached
 * from thisInject.
 */
class VerseSpaceRepositoryProvider(
        private val thisInject: ComponentCallbacks,
        private val qualifier: ld.a_2?,
        private val parameters: (() -> Any)?
) : Function0<VerseSpaceRepository> {
    override fun invoke(): VerseSpaceRepository {
        return e_2.p(thisInject).e(parameters, VerseSpaceRepository::class, qualifier)
    }
}
