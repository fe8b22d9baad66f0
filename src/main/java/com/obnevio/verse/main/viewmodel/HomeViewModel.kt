/*
 * View model for the home screen. It takes a space repository and a data layer command interface,
 * and keeps only the command interface, in a private field.
 */
package com.obnevio.verse.main.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import com.obnevio.verse.datalayer.IDataLayerCommandInterface
import com.obnevio.verse.space.repository.VerseSpaceRepository

@StabilityInferred(parameters = 0)
class HomeViewModel constructor(
    verseSpaceRepository: VerseSpaceRepository,
    dataLayerCommandInterface: IDataLayerCommandInterface
) : ViewModel() {

    private val dataLayerCommand: IDataLayerCommandInterface = dataLayerCommandInterface
}
