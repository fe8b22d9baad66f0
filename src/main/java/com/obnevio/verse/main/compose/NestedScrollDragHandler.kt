/*
 * Handles drags on the sheet by applying the drag to the sheet state first, then reporting it to
 * nested-scroll parents as a vertical pre-scroll followed by a post-scroll.
 */
package com.obnevio.verse.main.compose

import androidx.compose.material.ExperimentalMaterialApi
import com.obnevio.verse.compose.common.CustomModalBottomSheetState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

@OptIn(ExperimentalMaterialApi::class)
internal class NestedScrollDragHandler(
    private val modalBottomSheetState: CustomModalBottomSheetState,
    private val nestedScrollDispatcher: NestedScrollDispatcher
) : Function1<Float, Unit> {
    override fun invoke(dragAmount: Float) {
        // The parent is offered only what performDrag returns, not the raw drag.
        val usedDelta = modalBottomSheetState.performDrag(dragAmount)
        val preConsumedByParent = nestedScrollDispatcher.dispatchPreScroll(
            available = Offset(x = 0f, y = usedDelta),
            source = NestedScrollSource.Drag
        )
        // Leftover for the post-scroll depends on direction: upward drags add usedDelta (a drag of
        // -10 with -4 used gives -14); downward drags subtract the parent's pre-consumed y (10
        // minus 3 gives 7).
        nestedScrollDispatcher.dispatchPostScroll(
            consumed = preConsumedByParent,
            available = Offset(
                x = 0f, y = if (dragAmount < 0f) dragAmount + usedDelta else dragAmount - preConsumedByParent.y
            ),
            source = NestedScrollSource.Drag
        )
    }
}
