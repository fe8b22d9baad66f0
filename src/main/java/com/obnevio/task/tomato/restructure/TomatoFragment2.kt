/*
 * Shows one Tomato view at a time for the current TomatoUiState. The state comes from an
 * activity-scoped TomatoViewModel, observed with the view lifecycle. Each emission builds a fresh
 * Tomato subclass, swaps it into fragment_tomato_container and calls its render. The TomatoManager
 * config is read before observing starts, because the not-started UI needs it when the first state
 * arrives.
 */
package com.obnevio.task.tomato.restructure

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.evernote.ui.EvernoteFragment
import com.obnevio.task.tomato.TomatoManager
import com.obnevio.task.tomato.TomatoUiState
import com.obnevio.task.tomato.bean.TomatoConfig
import com.obnevio.verse.R

class TomatoFragment2 : EvernoteFragment() {
    /**
     * Points at the view most recently put in the container; replaced on every emission.
     */
    private var currentUi: Tomato? = null
    private lateinit var tomatoData: TomatoConfig
    private lateinit var viewModel: TomatoViewModel

    override fun getDialogId(): Int = 0

    override fun getFragmentName(): String = "TomatoFragment2"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so fragments of the same activity that obtain TomatoViewModel
        // share this state.
        viewModel = ViewModelProvider(requireActivity()).get(TomatoViewModel::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_tomato, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tomatoData = TomatoManager.tomatoConfig
        // Tied to viewLifecycleOwner, so the observer goes away with the view and is re-added for
        // a new one. Because the LiveData starts at TOMATO_FOCUS_NOT_START, the first delivery
        // shows the not-started UI.
        viewModel.getStateLiveData().observe(
            viewLifecycleOwner,
            Observer {
               showUiForState(it)
            }
        )
    }

    /**
     * Builds a new view for every state emission and shows it in place of the container's content.
     * A null or unlisted state falls back to the not-started UI, and TOMATO_FOCUS_NOT_CONTINUE
     * reuses FocusingUI.
     */
    private fun showUiForState(state: TomatoUiState?) {
        val tomato = when (state) {
            TomatoUiState.TOMATO_FOCUS_NOT_START -> FocusNotStartUI(mActivity, tomatoData)
            TomatoUiState.TOMATO_FOCUS_ING -> FocusingUI(mActivity)
            TomatoUiState.TOMATO_FOCUS_NOT_CONTINUE -> FocusingUI(mActivity)
            TomatoUiState.TOMATO_FOCUS_PAUSE -> FocusPauseUI(mActivity)
            TomatoUiState.TOMATO_FOCUS_FINISHED -> {
                FocusCompletedUI(mActivity)
            }
            TomatoUiState.TOMATO_REST_ING -> RestingUI(mActivity)
            TomatoUiState.TOMATO_REST_FINISHED -> RestCompletedUI(mActivity)
            else -> FocusNotStartUI(mActivity, tomatoData)
        }
        currentUi = tomato
        requireView().findViewById<LinearLayout>(R.id.fragment_tomato_container).run {
            // Drops the previous state's view first, so the container holds exactly one Tomato
            // after each emission.
            removeAllViews()
            addView(tomato)
        }
        tomato.render()
    }
}
