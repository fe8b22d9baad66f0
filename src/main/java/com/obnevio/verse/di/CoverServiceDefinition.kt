/*
 * Koin definition that builds a ChoosePictureRepository from one dependency resolved out of the
 * calling scope.
 */
package com.obnevio.verse.di

import com.obnevio.verse.cover.ChoosePictureRepository
import org.koin.core.parameter.ParametersHolder as SearchParams
import org.koin.core.scope.Scope

internal val CoverServiceDefinition: Function2<Scope, SearchParams, ChoosePictureRepository> = { scope, _ ->
    ChoosePictureRepository(scope.get())
}
