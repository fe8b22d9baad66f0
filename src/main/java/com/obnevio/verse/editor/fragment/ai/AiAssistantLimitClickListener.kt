/*
 * With actionId 0, shows the limit-count dialog on the activity's fragment manager if the fragment
 * is attached; any other actionId asks the view model for the limit count.
 */
package com.obnevio.verse.editor.fragment.ai

import android.view.View

class AiAssistantLimitClickListener(private val fragment: AiAssistantFragment, private val actionId: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(actionId) {
            0-> {
                fragment.activity?.let{
                    AiLimitCountDialog().show(it.supportFragmentManager, "ai_limit_dialog")
                }
            }
            else-> fragment.viewModel.requestLimitCount()
        }
    }
}
