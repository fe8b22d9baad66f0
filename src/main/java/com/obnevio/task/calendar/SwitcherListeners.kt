package com.obnevio.task.calendar

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import com.obnevio.verse.R

/** While the view type switcher slides down, the page below follows its bottom edge. */
internal class SwitcherUpdateListener(private val fragment: CalendarContainerFragment) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val view = fragment.view ?: return
        val switcher = view.findViewById<View>(R.id.view_type_switcher_container)
        view.findViewById<View>(R.id.fragment_container).translationY = animation.animatedValue as Float + switcher.measuredHeight
    }
}

/** The switcher is made visible as it starts to slide down. */
internal class SwitcherAnimatorListener(private val fragment: CalendarContainerFragment) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        fragment.view?.findViewById<View>(R.id.view_type_switcher_container)?.visibility = View.VISIBLE
    }
}
