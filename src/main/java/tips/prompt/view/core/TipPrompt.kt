package tips.prompt.view.core

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt

/** What a screen gives a tap-target prompt: the view it points at and what happens on touch and end. */
object TipPrompt {

    interface TargetProvider {
        val targetView: View?
    }

    interface PromptListener {
        /** The prompt was touched, on its target when [fromPlusClick]. */
        fun onSkittleTouched(event: MotionEvent, fromPlusClick: Boolean)

        fun onPromptComplete()
    }

    /** Passes the prompt's state changes on to [listener]. */
    @JvmStatic
    fun stateListener(listener: PromptListener) = MaterialTapTargetPrompt.PromptStateChangeListener { _, state ->
        when (state) {
            MaterialTapTargetPrompt.STATE_FOCAL_PRESSED -> listener.onSkittleTouched(touchEvent(), true)
            MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED -> listener.onSkittleTouched(touchEvent(), false)
            MaterialTapTargetPrompt.STATE_FINISHED, MaterialTapTargetPrompt.STATE_DISMISSED -> listener.onPromptComplete()
        }
    }

    private fun touchEvent(): MotionEvent {
        val now = SystemClock.uptimeMillis()
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0f, 0f, 0)
    }
}
