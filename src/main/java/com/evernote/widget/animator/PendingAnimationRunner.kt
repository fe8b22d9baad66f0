/*
 * Runnable that plays one deferred batch of item animations on a BaseItemAnimator. kind selects
 * the batch type: 0 for additions, 1 for changes, 2 for moves. The batch runs only if it can still
 * be removed from the animator's pending list, and the list is cleared afterwards.
 */
package com.evernote.widget.animator

import androidx.recyclerview.widget.RecyclerView

class PendingAnimationRunner(type: Int, @JvmField val animator: Any,
                             @JvmField val items: Any) : Runnable {
    @JvmField
    val kind: Int

    init {
        this.kind = type
    }

    override fun run() {
        when (kind) {
            // remove returns false when the batch is no longer pending, and then nothing is
            // animated.
            0 -> if ((animator as BaseItemAnimator).pendingAdditions().remove(items)) {
                for (holder in (items as ArrayList<RecyclerView.ViewHolder>)) {
                    animator.animateAddImpl(holder)
                }
                // The batch list is emptied after its animations have started.
                items.clear()
            }

            1 -> if ((animator as BaseItemAnimator).pendingChanges().remove(items)) {
                for (changeInfo in (items as ArrayList<BaseItemAnimator.ChangeInfo>)) {
                    animator.animateChangeImpl(changeInfo)
                }
                items.clear()
            }

            2 -> if ((animator as BaseItemAnimator).pendingMoves().remove(items)) {
                for (moveInfo in (items as ArrayList<BaseItemAnimator.MoveInfo>)) {
                    animator.animateMoveImpl(moveInfo.holder, moveInfo.fromX, moveInfo.fromY,
                            moveInfo.toX, moveInfo.toY)
                }
                items.clear()
            }

            else -> throw NullPointerException()
        }
    }
}
