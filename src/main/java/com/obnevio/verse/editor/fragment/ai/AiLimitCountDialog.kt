/*
 * Bottom sheet showing the AI usage counts: used, remaining and daily limit. It shares
 * AiAssistantViewModel with the host activity, since the store comes from requireActivity. It
 * starts collecting the view model's events, then requests the counts, and fills the three text
 * views when a RequestLimitAIEvent arrives. Event types other than RequestLimitAIEvent are
 * ignored.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.obnevio.verse.editor.fragment.ai

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.obnevio.verse.R
import com.obnevio.verse.main.viewmodel.AiAssistantViewModel
import com.obnevio.verse.main.viewmodel.RequestLimitAIEvent
import kotlinx.coroutines.launch
import logging.Logger
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory

@StabilityInferred(parameters = 0)
class AiLimitCountDialog : AiBaseTipDialog() {

    // Shared with the host activity; the factory comes from the Koin scope of this fragment
    private val viewModel: AiAssistantViewModel by createViewModelLazy(
        AiAssistantViewModel::class,
        { requireActivity().viewModelStore },
        factoryProducer = {
            getViewModelFactory(requireActivity(), AiAssistantViewModel::class, null, null, this.getKoinScope())
        }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.ai_limit_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection is launched before requestLimitCount() below, so the reply arrives while the
        // collector is running. It runs in the fragment's lifecycleScope.
        lifecycleScope.launch {
            viewModel.events.collect {
                when (it) {
                    is RequestLimitAIEvent -> {
                        // The message is logged only when level 4 is loggable.
                        if (Logger.isLoggable(4, null)) {
                            Logger.log(4, "receive AILimitCountEvent!", null)
                        }
                        // A missing limit shows "-" in all three fields rather than leaving stale
                        // or empty values.
                        if (null == it.requestLimit) {
                            view.findViewById<TextView>(R.id.ai_used_count)?.text = "-"
                            view.findViewById<TextView>(R.id.ai_rest_count)?.text = "-"
                            view.findViewById<TextView>(R.id.ai_day_limit_count)?.text = "-"
                        } else {
                            // The used count is shown in every non-null case, including the
                            // unlimited one.
                            view.findViewById<TextView>(R.id.ai_used_count)?.text = "${it.requestLimit.counter}"
                            // A limit of -10000 marks an unlimited plan: both the rest and the
                            // limit fields then show the unlimited string instead of numbers. With
                            // a limit of 50, for example, the limit field shows "50" and the rest
                            // field shows restTimes().
                            val rest = if (it.requestLimit.limit == -10000) getString(R.string.ai_counter_unlimited) else "${it.requestLimit.restTimes()}"
                            val limit = if (it.requestLimit.limit == -10000) getString(R.string.ai_counter_unlimited) else "${it.requestLimit.limit}"
                            view.findViewById<TextView>(R.id.ai_rest_count)?.text = rest
                            view.findViewById<TextView>(R.id.ai_day_limit_count)?.text = limit
                        }
                    }
                    else -> {}
                }
            }
        }
        viewModel.requestLimitCount()
        view.findViewById<View>(R.id.ai_limit_dialog_close).setOnClickListener {
            dismiss()
        }
    }
}
