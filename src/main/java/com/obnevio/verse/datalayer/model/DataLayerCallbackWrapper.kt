/*
 * Pairs a command type with a callback typed on the base parameter class, so one wrapper shape
 * fits any command.
 */
package com.obnevio.verse.datalayer.model

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class DataLayerCallbackWrapper(
    val commandType: DataLayerCommandType,
    val callback:ParameterCallback<CommonDataLayerParameter>
) {
}
