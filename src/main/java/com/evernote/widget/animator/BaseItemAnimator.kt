/*
 * Runs RecyclerView item animations in two stages: the animate calls made during layout only
 * record an item and set its starting offset or alpha, and runPendingAnimations later starts them,
 * staggered by the remove, move and change durations. Running animations are tracked per holder in
 * four lists, posted batches in three lists of lists. isRunning is true while any of them is
 * non-empty, and each animation's end checks it to report when all are done. endAnimation and
 * endAnimations jump items to their final state and dispatch finish callbacks for them.
 */
package com.evernote.widget.animator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

/**
 * Item animator that batches pending removes, moves, changes and additions the way the platform's
 * default animator does: removals run first, then moves and changes together, then additions.
 * Moves, changes and additions that have to wait are posted as [PendingAnimationRunner]s holding
 * one batch each; a runner animates its batch only while the batch is still in its pending list.
 * Subclasses change how an item appears by overriding the *Impl methods.
 */
open class BaseItemAnimator : SimpleItemAnimator() {

    /**
     * Items recorded since the last runPendingAnimations; each list is emptied when that runs.
     */
    private val pendingRemovals = ArrayList<RecyclerView.ViewHolder>()
    private val pendingAdditionList = ArrayList<RecyclerView.ViewHolder>()
    private val pendingMoveList = ArrayList<MoveInfo>()
    private val pendingChangeList = ArrayList<ChangeInfo>()

    /**
     * Batches handed to delayed runners, each a copy of a pending list taken in one
     * runPendingAnimations call; endAnimation and endAnimations take items out of them.
     */
    private val additionsList = ArrayList<ArrayList<RecyclerView.ViewHolder>>()
    private val movesList = ArrayList<ArrayList<MoveInfo>>()
    private val changesList = ArrayList<ArrayList<ChangeInfo>>()

    /**
     * Holders whose view animation is under way, added when the animation is set up and removed in
     * its end listener; endAnimations cancels these.
     */
    private val addAnimations = ArrayList<RecyclerView.ViewHolder>()
    private val moveAnimations = ArrayList<RecyclerView.ViewHolder>()
    private val removeAnimations = ArrayList<RecyclerView.ViewHolder>()
    private val changeAnimations = ArrayList<RecyclerView.ViewHolder>()

    /** One move of a holder from (fromX, fromY) to (toX, toY). */
    class MoveInfo(
        @JvmField val holder: RecyclerView.ViewHolder,
        @JvmField val fromX: Int,
        @JvmField val fromY: Int,
        @JvmField val toX: Int,
        @JvmField val toY: Int
    )

    /** One change: the old holder leaves from its place while the new one comes in. */
    class ChangeInfo(
        @JvmField var oldHolder: RecyclerView.ViewHolder?,
        @JvmField var newHolder: RecyclerView.ViewHolder?,
        @JvmField val fromX: Int,
        @JvmField val fromY: Int,
        @JvmField val toX: Int,
        @JvmField val toY: Int
    ) {
        override fun toString(): String =
            "ChangeInfo{oldHolder=$oldHolder, newHolder=$newHolder, fromX=$fromX, fromY=$fromY, toX=$toX, toY=$toY}"
    }

    /** The batches of additions posted and not yet run. */
    fun pendingAdditions(): ArrayList<ArrayList<RecyclerView.ViewHolder>> = additionsList

    /** The batches of changes posted and not yet run. */
    fun pendingChanges(): ArrayList<ArrayList<ChangeInfo>> = changesList

    /** The batches of moves posted and not yet run. */
    fun pendingMoves(): ArrayList<ArrayList<MoveInfo>> = movesList

    override fun runPendingAnimations() {
        val removalsPending = pendingRemovals.isNotEmpty()
        val movesPending = pendingMoveList.isNotEmpty()
        val changesPending = pendingChangeList.isNotEmpty()
        val additionsPending = pendingAdditionList.isNotEmpty()
        // Nothing recorded: no animation starts and no finish is dispatched.
        if (!removalsPending && !movesPending && !additionsPending && !changesPending) {
            return
        }
        // Removals start at once; everything else waits for them when there are any.
        for (holder in pendingRemovals) {
            animateRemoveImpl(holder)
        }
        pendingRemovals.clear()
        if (movesPending) {
            val moves = ArrayList(pendingMoveList)
            movesList.add(moves)
            pendingMoveList.clear()
            // A move batch waits one remove duration only when removals started in this same pass,
            // so the moves begin as the fades end; the delayed run is posted on the first move's
            // view.
            val mover = PendingAnimationRunner(2, this, moves)
            if (removalsPending) {
                ViewCompat.postOnAnimationDelayed(moves[0].holder.itemView, mover, removeDuration)
            } else {
                mover.run()
            }
        }
        if (changesPending) {
            val changes = ArrayList(pendingChangeList)
            changesList.add(changes)
            pendingChangeList.clear()
            val changer = PendingAnimationRunner(1, this, changes)
            if (removalsPending) {
                val holder = changes[0].oldHolder
                ViewCompat.postOnAnimationDelayed(holder!!.itemView, changer, removeDuration)
            } else {
                changer.run()
            }
        }
        if (additionsPending) {
            val additions = ArrayList(pendingAdditionList)
            additionsList.add(additions)
            pendingAdditionList.clear()
            val adder = PendingAnimationRunner(0, this, additions)
            if (removalsPending || movesPending || changesPending) {
                val removeDuration = if (removalsPending) removeDuration else 0L
                val moveDuration = if (movesPending) moveDuration else 0L
                val changeDuration = if (changesPending) changeDuration else 0L
                // Moves and changes run together, so additions wait for removals plus the longer
                // of the two, and kinds absent from this pass count as 0: remove 120 ms, move 250
                // ms and no changes give 370 ms.
                val totalDelay = removeDuration + maxOf(moveDuration, changeDuration)
                ViewCompat.postOnAnimationDelayed(additions[0].itemView, adder, totalDelay)
            } else {
                adder.run()
            }
        }
    }

    /**
     * resetAnimation first ends anything still running or recorded for this holder, so the removal
     * starts from the view's final state.
     */
    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        resetAnimation(holder)
        pendingRemovals.add(holder)
        return true
    }

    /**
     * Fades the view out; at the end its alpha goes back to 1 so the view is visible when reused,
     * then the finish is dispatched.
     */
    protected open fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {
        val view = holder.itemView
        val animation = view.animate()
        removeAnimations.add(holder)
        animation.setDuration(removeDuration).alpha(0f).setListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animator: Animator) {
                    dispatchRemoveStarting(holder)
                }

                override fun onAnimationEnd(animator: Animator) {
                    // A view has one property animator, so the listener is cleared to keep a later
                    // animation of the same view from calling this one.
                    animation.setListener(null)
                    view.alpha = 1f
                    dispatchRemoveFinished(holder)
                    removeAnimations.remove(holder)
                    dispatchFinishedWhenDone()
                }
            }).start()
    }

    /**
     * The view is made invisible now, before it is drawn in its new place, and stays so until
     * animateAddImpl fades it in.
     */
    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        resetAnimation(holder)
        preAnimateAddImpl(holder)
        pendingAdditionList.add(holder)
        return true
    }

    /** Puts an added item in its starting state before its animation runs. */
    protected open fun preAnimateAddImpl(holder: RecyclerView.ViewHolder) {
        holder.itemView.alpha = 0f
    }

    open fun animateAddImpl(holder: RecyclerView.ViewHolder) {
        val view = holder.itemView
        val animation = view.animate()
        addAnimations.add(holder)
        animation.alpha(1f).setDuration(addDuration).setListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animator: Animator) {
                    dispatchAddStarting(holder)
                }

                // A cancelled fade leaves the view fully visible; the end callback still follows
                // and dispatches the finish.
                override fun onAnimationCancel(animator: Animator) {
                    view.alpha = 1f
                }

                override fun onAnimationEnd(animator: Animator) {
                    animation.setListener(null)
                    dispatchAddFinished(holder)
                    addAnimations.remove(holder)
                    dispatchFinishedWhenDone()
                }
            }).start()
    }

    override fun animateMove(
        holder: RecyclerView.ViewHolder,
        fromX: Int,
        fromY: Int,
        toX: Int,
        toY: Int
    ): Boolean {
        val view = holder.itemView
        // The start includes any offset left by an unfinished move, since resetAnimation below
        // zeroes it: a view at 0 drawn at translationY 40 and moving to 100 starts at 40 and gets
        // offset -60.
        val startX = fromX + view.translationX.toInt()
        val startY = fromY + view.translationY.toInt()
        resetAnimation(holder)
        val deltaX = toX - startX
        val deltaY = toY - startY
        // No distance left: the move is finished at once, and false tells the RecyclerView that no
        // run is needed for it.
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder)
            return false
        }
        // The negative offset keeps drawing the view at its old place after layout has moved it.
        if (deltaX != 0) {
            view.translationX = -deltaX.toFloat()
        }
        if (deltaY != 0) {
            view.translationY = -deltaY.toFloat()
        }
        pendingMoveList.add(MoveInfo(holder, startX, startY, toX, toY))
        return true
    }

    open fun animateMoveImpl(holder: RecyclerView.ViewHolder, fromX: Int, fromY: Int, toX: Int, toY: Int) {
        val view = holder.itemView
        val deltaX = toX - fromX
        val deltaY = toY - fromY
        // Only the axes that moved are animated back to 0; the later animate() call returns the
        // same animator, so the duration and listener apply to both axes.
        if (deltaX != 0) {
            view.animate().translationX(0f)
        }
        if (deltaY != 0) {
            view.animate().translationY(0f)
        }
        val animation = view.animate()
        moveAnimations.add(holder)
        animation.setDuration(moveDuration).setListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animator: Animator) {
                    dispatchMoveStarting(holder)
                }

                // Cancel snaps the moved axes to their end, 0, before the end callback dispatches
                // the finish.
                override fun onAnimationCancel(animator: Animator) {
                    if (deltaX != 0) {
                        view.translationX = 0f
                    }
                    if (deltaY != 0) {
                        view.translationY = 0f
                    }
                }

                override fun onAnimationEnd(animator: Animator) {
                    animation.setListener(null)
                    dispatchMoveFinished(holder)
                    moveAnimations.remove(holder)
                    dispatchFinishedWhenDone()
                }
            }).start()
    }

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder,
        newHolder: RecyclerView.ViewHolder?,
        fromLeft: Int,
        fromTop: Int,
        toLeft: Int,
        toTop: Int
    ): Boolean {
        if (oldHolder === newHolder) {
            // Same holder: only its position may change.
            return animateMove(oldHolder, fromLeft, fromTop, toLeft, toTop)
        }
        // The old view may be mid-animation; its translation and alpha are saved because
        // resetAnimation jumps them to final values, then put back so the cross-fade starts where
        // the view was drawn.
        val prevTranslationX = oldHolder.itemView.translationX
        val prevTranslationY = oldHolder.itemView.translationY
        val prevAlpha = oldHolder.itemView.alpha
        resetAnimation(oldHolder)
        // The distance left after the old view's offset: from top 0 to 100 with translationY 30
        // leaves 70, so the new view starts at -70, drawn over the old one, and fades in from 0.
        val deltaX = (toLeft - fromLeft - prevTranslationX).toInt()
        val deltaY = (toTop - fromTop - prevTranslationY).toInt()
        // Recover the previous translation and alpha of the old view.
        oldHolder.itemView.translationX = prevTranslationX
        oldHolder.itemView.translationY = prevTranslationY
        oldHolder.itemView.alpha = prevAlpha
        if (newHolder != null) {
            resetAnimation(newHolder)
            newHolder.itemView.translationX = -deltaX.toFloat()
            newHolder.itemView.translationY = -deltaY.toFloat()
            newHolder.itemView.alpha = 0f
        }
        // A null new holder is allowed; only the old view then animates.
        pendingChangeList.add(ChangeInfo(oldHolder, newHolder, fromLeft, fromTop, toLeft, toTop))
        return true
    }

    open fun animateChangeImpl(changeInfo: ChangeInfo) {
        val holder = changeInfo.oldHolder
        val view = holder?.itemView
        val newHolder = changeInfo.newHolder
        val newView = newHolder?.itemView
        if (view != null) {
            val oldViewAnim = view.animate().setDuration(changeDuration)
            changeAnimations.add(holder)
            // The old view slides the full from-to distance away from its layout place while it
            // fades out; the new view slides from its offset to 0 and fades in over the same
            // duration.
            oldViewAnim.translationX((changeInfo.toX - changeInfo.fromX).toFloat())
            oldViewAnim.translationY((changeInfo.toY - changeInfo.fromY).toFloat())
            oldViewAnim.alpha(0f).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animator: Animator) {
                    dispatchChangeStarting(holder, true)
                }

                override fun onAnimationEnd(animator: Animator) {
                    oldViewAnim.setListener(null)
                    // The old view's alpha and translation are reset so it is whole when reused.
                    view.alpha = 1f
                    view.translationX = 0f
                    view.translationY = 0f
                    dispatchChangeFinished(holder, true)
                    changeAnimations.remove(holder)
                    dispatchFinishedWhenDone()
                }
            }).start()
        }
        if (newView != null) {
            val newViewAnimation = newView.animate()
            changeAnimations.add(newHolder)
            newViewAnimation.translationX(0f).translationY(0f).setDuration(changeDuration)
                .alpha(1f).setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animator: Animator) {
                        dispatchChangeStarting(newHolder, false)
                    }

                    override fun onAnimationEnd(animator: Animator) {
                        newViewAnimation.setListener(null)
                        newView.alpha = 1f
                        newView.translationX = 0f
                        newView.translationY = 0f
                        dispatchChangeFinished(newHolder, false)
                        changeAnimations.remove(newHolder)
                        dispatchFinishedWhenDone()
                    }
                }).start()
        }
    }

    /**
     * Ends each entry of the list that holds the item, from the last entry back; an entry is
     * removed once neither of its holders is left.
     */
    private fun endChangeAnimation(infoList: MutableList<ChangeInfo>, item: RecyclerView.ViewHolder) {
        for (i in infoList.indices.reversed()) {
            val changeInfo = infoList[i]
            if (endChangeAnimationIfNecessary(changeInfo, item)) {
                if (changeInfo.oldHolder == null && changeInfo.newHolder == null) {
                    infoList.remove(changeInfo)
                }
            }
        }
    }

    /**
     * Ends both sides of one change, the old holder first.
     */
    private fun endChangeAnimationIfNecessary(changeInfo: ChangeInfo) {
        changeInfo.oldHolder?.let { endChangeAnimationIfNecessary(changeInfo, it) }
        changeInfo.newHolder?.let { endChangeAnimationIfNecessary(changeInfo, it) }
    }

    /**
     * Matches the item against one side of the change, clears that side, puts the view in its
     * final state and dispatches the finish, with oldItem telling which side it was; false when
     * the item is on neither side.
     */
    private fun endChangeAnimationIfNecessary(changeInfo: ChangeInfo, item: RecyclerView.ViewHolder): Boolean {
        var oldItem = false
        when {
            changeInfo.newHolder === item -> changeInfo.newHolder = null
            changeInfo.oldHolder === item -> {
                changeInfo.oldHolder = null
                oldItem = true
            }
            else -> return false
        }
        item.itemView.alpha = 1f
        item.itemView.translationX = 0f
        item.itemView.translationY = 0f
        dispatchChangeFinished(item, oldItem)
        return true
    }

    /**
     * Brings one item to its final state wherever it is: running, recorded or in a posted batch.
     * Batches emptied here are dropped, so isRunning can turn false.
     */
    override fun endAnimation(item: RecyclerView.ViewHolder) {
        val view = item.itemView
        // This will trigger end callback which should set properties to their target values.
        view.animate().cancel()
        // Walked backwards so that removeAt does not skip entries.
        for (i in pendingMoveList.indices.reversed()) {
            val moveInfo = pendingMoveList[i]
            if (moveInfo.holder === item) {
                view.translationY = 0f
                view.translationX = 0f
                dispatchMoveFinished(item)
                pendingMoveList.removeAt(i)
            }
        }
        endChangeAnimation(pendingChangeList, item)
        if (pendingRemovals.remove(item)) {
            view.alpha = 1f
            dispatchRemoveFinished(item)
        }
        if (pendingAdditionList.remove(item)) {
            view.alpha = 1f
            dispatchAddFinished(item)
        }

        for (i in changesList.indices.reversed()) {
            val changes = changesList[i]
            endChangeAnimation(changes, item)
            if (changes.isEmpty()) {
                changesList.removeAt(i)
            }
        }
        for (i in movesList.indices.reversed()) {
            val moves = movesList[i]
            for (j in moves.indices.reversed()) {
                val moveInfo = moves[j]
                if (moveInfo.holder === item) {
                    view.translationY = 0f
                    view.translationX = 0f
                    dispatchMoveFinished(item)
                    moves.removeAt(j)
                    if (moves.isEmpty()) {
                        movesList.removeAt(i)
                    }
                    // animateMove ends a holder's earlier move before it records a new one, so a
                    // holder is in a move batch at most once and the search goes on to the next
                    // batch.
                    break
                }
            }
        }
        // An added item that never faded in is made visible here; its alpha was set to 0 when it
        // was recorded.
        for (i in additionsList.indices.reversed()) {
            val additions = additionsList[i]
            if (additions.remove(item)) {
                view.alpha = 1f
                dispatchAddFinished(item)
                if (additions.isEmpty()) {
                    additionsList.removeAt(i)
                }
            }
        }

        // Animations already running are ended by the view's animation cancel above.
        dispatchFinishedWhenDone()
    }

    /**
     * Puts the default interpolator back on the view's animator, so one left by an earlier
     * animation of this view does not carry over, then ends any animation of the holder so each
     * animate call starts from a settled view.
     */
    private fun resetAnimation(holder: RecyclerView.ViewHolder) {
        if (defaultInterpolator == null) {
            defaultInterpolator = ValueAnimator().interpolator
        }
        holder.itemView.animate().setInterpolator(defaultInterpolator)
        endAnimation(holder)
    }

    override fun isRunning(): Boolean =
        pendingAdditionList.isNotEmpty() ||
            pendingChangeList.isNotEmpty() ||
            pendingMoveList.isNotEmpty() ||
            pendingRemovals.isNotEmpty() ||
            moveAnimations.isNotEmpty() ||
            removeAnimations.isNotEmpty() ||
            addAnimations.isNotEmpty() ||
            changeAnimations.isNotEmpty() ||
            movesList.isNotEmpty() ||
            additionsList.isNotEmpty() ||
            changesList.isNotEmpty()

    /**
     * Checks the state of currently pending and running animations. If there are none pending/
     * running, call [dispatchAnimationsFinished] to notify any listeners.
     */
    private fun dispatchFinishedWhenDone() {
        if (!isRunning) {
            dispatchAnimationsFinished()
        }
    }

    /**
     * Ends everything: first the recorded items, which never started and need only their final
     * state and finish callbacks, then, if anything is still tracked, the posted batches and the
     * running animations.
     */
    override fun endAnimations() {
        var count = pendingMoveList.size
        for (i in count - 1 downTo 0) {
            val item = pendingMoveList[i]
            val view = item.holder.itemView
            view.translationY = 0f
            view.translationX = 0f
            dispatchMoveFinished(item.holder)
            pendingMoveList.removeAt(i)
        }
        count = pendingRemovals.size
        for (i in count - 1 downTo 0) {
            val item = pendingRemovals[i]
            // A removal that never ran is only dispatched, since its alpha was never changed.
            dispatchRemoveFinished(item)
            pendingRemovals.removeAt(i)
        }
        count = pendingAdditionList.size
        for (i in count - 1 downTo 0) {
            val item = pendingAdditionList[i]
            item.itemView.alpha = 1f
            dispatchAddFinished(item)
            pendingAdditionList.removeAt(i)
        }
        count = pendingChangeList.size
        for (i in count - 1 downTo 0) {
            endChangeAnimationIfNecessary(pendingChangeList[i])
        }
        // The loop above ends each change's holders but leaves the entries, so the list is emptied
        // here.
        pendingChangeList.clear()
        if (!isRunning) {
            return
        }

        var listCount = movesList.size
        for (i in listCount - 1 downTo 0) {
            val moves = movesList[i]
            count = moves.size
            for (j in count - 1 downTo 0) {
                val moveInfo = moves[j]
                val item = moveInfo.holder
                val view = item.itemView
                view.translationY = 0f
                view.translationX = 0f
                dispatchMoveFinished(moveInfo.holder)
                moves.removeAt(j)
                if (moves.isEmpty()) {
                    movesList.remove(moves)
                }
            }
        }
        listCount = additionsList.size
        for (i in listCount - 1 downTo 0) {
            val additions = additionsList[i]
            count = additions.size
            for (j in count - 1 downTo 0) {
                val item = additions[j]
                val view = item.itemView
                view.alpha = 1f
                dispatchAddFinished(item)
                additions.removeAt(j)
                if (additions.isEmpty()) {
                    additionsList.remove(additions)
                }
            }
        }
        listCount = changesList.size
        for (i in listCount - 1 downTo 0) {
            val changes = changesList[i]
            count = changes.size
            for (j in count - 1 downTo 0) {
                endChangeAnimationIfNecessary(changes[j])
                if (changes.isEmpty()) {
                    changesList.remove(changes)
                }
            }
        }

        // Cancelling a running view animation runs its end listener, which dispatches that item's
        // finish and drops it from its tracking list; cancelAll walks the lists backwards because
        // of that.
        cancelAll(removeAnimations)
        cancelAll(moveAnimations)
        cancelAll(addAnimations)
        cancelAll(changeAnimations)

        dispatchAnimationsFinished()
    }

    private fun cancelAll(viewHolders: List<RecyclerView.ViewHolder>) {
        for (i in viewHolders.indices.reversed()) {
            viewHolders[i].itemView.animate().cancel()
        }
    }

    /**
     * A reused holder keeps its running animation only when the change animation is off; with it
     * on, the change is cross-faded on a new holder.
     */
    override fun canReuseUpdatedViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ): Boolean = payloads.isNotEmpty() || super.canReuseUpdatedViewHolder(viewHolder, payloads)

    /**
     * Shared by every instance and set by the first resetAnimation call.
     */
    private companion object {
        private var defaultInterpolator: TimeInterpolator? = null
    }
}
