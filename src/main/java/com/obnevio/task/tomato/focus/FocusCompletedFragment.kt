/*
 * Shows the screen that follows a completed focus round and offers three actions. The take-break
 * button posts TOMATO_START and saves a fresh tomatoStartTime into TomatoManager's current record
 * when isCanGetTomato() is true; otherwise it posts TOMATO_REST_FINISHED. The skip and quit
 * buttons both finish the activity. The rest-minutes tip, the image and the button sizes come from
 * base-class helpers.
 */
package com.obnevio.task.tomato.focus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.obnevio.task.tomato.TomatoManager
import com.obnevio.task.tomato.bean.TomatoState
import com.obnevio.verse.R
import java.lang.System.currentTimeMillis

class FocusCompletedFragment : BaseFocusFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_focus_completed, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        put_down = view.findViewById(R.id.put_down)
        // Applies the current state to the base class before any listener can post a new one.
        applyState(getState())
        requireView().findViewById<TextView>(R.id.btn_tomato_finish_take_break).setOnClickListener {
            // The state is posted first, then tomatoStartTime and tomatoIsStartIng are saved. A
            // focus screen built in TOMATO_START then measures elapsed time from this moment.
            if (isCanGetTomato()) {
                clockViewModel?.postState(TomatoState.TOMATO_START)
                val currentSP = TomatoManager.getCurrentSP()
                currentSP.tomatoStartTime = currentTimeMillis()
                currentSP.tomatoIsStartIng = true
                TomatoManager.saveCurrentSP(currentSP)
            } else {
                clockViewModel?.postState(TomatoState.TOMATO_REST_FINISHED)
            }
        }
        requireView().findViewById<TextView>(R.id.btn_tomato_finish_skip_break).setOnClickListener {
            finishActivity()
        }
        requireView().findViewById<TextView>(R.id.btn_tomato_finish_quit).setOnClickListener {
            finishActivity()
        }
        val findViewById = requireView().findViewById<TextView>(R.id.tomato_finish_tips)
        // getRestTime() divided by 60 fills the format argument, so 300 gives 5.
        findViewById.text = getString(R.string.tomato_finish_rest_time, getRestTime() / 60)

        // Runs the shared layout before the per-view params below replace the image and button
        // sizes.
        layoutViews()

        val iv_get_tomato = requireView().findViewById<ImageView>(R.id.iv_get_tomato)
        iv_get_tomato.layoutParams = createParams(1 * 0.278, 1 * 0.278, 0.062)

        val btn_tomato_finish_take_break = requireView().findViewById<TextView>(R.id.btn_tomato_finish_take_break)
        btn_tomato_finish_take_break.layoutParams = createButtonParams(0.672, 0.064, 0.059)
        val btn_tomato_finish_skip_break = requireView().findViewById<TextView>(R.id.btn_tomato_finish_skip_break)
        btn_tomato_finish_skip_break.layoutParams = createButtonParams(0.672, 0.064, 0.025)
        val btn_tomato_finish_quit = requireView().findViewById<TextView>(R.id.btn_tomato_finish_quit)
        btn_tomato_finish_quit.layoutParams = createButtonParams(0.672, 0.064, 0.025)


        super.onViewCreated(view, savedInstanceState)
    }

}
