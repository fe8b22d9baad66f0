package com.obnevio.verse.tomato.focus

import android.content.DialogInterface
import android.view.View

import com.obnevio.task.tomato.bean.TomatoClockState
import com.obnevio.verse.tomato.TomatoTimer

/**
 * Focus screen: the pause button (0) keeps the time counted and shows the pause screen; a tap on the
 * content (1) switches the screen in and out of full screen.
 */
internal class FocusClickListener(private val code: Int, private val fragment: FocusIngFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (code == 0) {
            TomatoTimer.markPause()
            fragment.viewModel?.postState(TomatoClockState.TOMATO_PAUSE)
        } else {
            fragment.running = !fragment.running
            fragment.viewModel?.postFlag(fragment.running)
        }
    }
}

/**
 * Pause screen: continue (0) resumes the focus where it stopped; end (1) asks first. Finishing with
 * a tomato is offered only after more than five minutes of focus.
 */
internal class PauseClickListener(private val code: Int, private val fragment: FocusPauseFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (code == 0) {
            TomatoTimer.markContinue()
            fragment.viewModel?.postState(TomatoClockState.TOMATO_START)
        } else {
            val counted = TomatoTimer.getStartTime(TomatoClockState.TOMATO_PAUSE)
            FocusPauseFragment.createAdvanceDialog(fragment, counted > 5 * 60 * 1000L).show()
        }
    }
}

/** The end-early dialog: finishing (0) and giving up (1) both leave the focus screen. */
internal class PauseDialogListener(private val code: Int, private val fragment: FocusPauseFragment) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        FocusPauseFragment.endFocus(fragment)
        dialog?.dismiss()
    }
}

internal object DialogListeners {
    /** Cancel only closes the dialog, which the dialog does by itself. */
    @JvmField
    val CANCEL = DialogInterface.OnClickListener { _, _ -> }
}

/** Rest screen: finish the break (0) or quit the focus (1). */
internal class BreakClickListener(private val code: Int, private val fragment: FocusRestIngFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (code == 0) {
            FocusRestIngFragment.handleBreakFinish(fragment)
        } else {
            FocusRestIngFragment.endBreak(fragment)
        }
    }
}

/** Rest finished screen: keep going (0) starts the next focus now; quit (1) leaves. */
internal class RestClickListener(private val code: Int, private val fragment: FocusRestCompletedFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (code == 0) {
            TomatoTimer.markStart()
            fragment.viewModel?.postState(TomatoClockState.TOMATO_START)
        } else {
            FocusRestCompletedFragment.endRest(fragment)
        }
    }
}

/** The action view switches the focus screen in and out of full screen. */
internal class FocusActionClickListener(private val fragment: BaseFocusFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.viewModel?.let { it.postFlag(it.getFlagLiveData().value != true) }
    }
}
