/*
 * Fills Compose inspector data for the minimum-touch-target modifier with a fixed name and one
 * descriptive README property.
 */
package com.obnevio.verse.compose.common

import androidx.compose.ui.platform.InspectorInfo

/** Inspector for the minimumTouchTargetSize modifier. */
class MinimumTouchTargetInspector : Function1<InspectorInfo, Unit> {
    override fun invoke(inspectorInfo: InspectorInfo) {
        inspectorInfo.name = "minimumTouchTargetSize"
        // The README text is a fixed string, so it states the 48.dp default whatever size is
        // applied.
        inspectorInfo.properties["README"] =
            "Adds outer padding to measure at least 48.dp (default) in size to " +
                    "disambiguate touch interactions if the element would measure smaller"
    }
}
