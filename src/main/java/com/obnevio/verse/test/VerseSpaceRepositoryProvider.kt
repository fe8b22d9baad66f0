/*
 * Resolves VerseSpaceRepository from the given component's Koin scope on every call, forwarding
 * the optional qualifier and parameters; the opt-in is required by getKoinScope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.obnevio.verse.test

import android.content.ComponentCallbacks
import com.obnevio.verse.space.repository.VerseSpaceRepository
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class VerseSpaceRepositoryProvider(
        private val thisInject: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
) : Function0<VerseSpaceRepository> {
    override fun invoke(): VerseSpaceRepository {
        return thisInject.getKoinScope().get(VerseSpaceRepository::class, qualifier, parameters)
    }
}
