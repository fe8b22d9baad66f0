/*
 * With actionId 0, opens a fixed web page through AiEntryHelper, but only while the fragment has
 * an activity; any other actionId calls submitIfValid on the fragment.
 */
package com.obnevio.verse.editor.fragment.ai

import android.view.View
import com.obnevio.verse.main.ai.AiEntryHelper

class AiAssistantUrlOrSubmitClickListener(private val fragment: AiAssistantFragment, private val actionId: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(actionId) {
            0-> {
                fragment.activity?.let{
                    AiEntryHelper.openUrl(it, "https://app.example/b/nhoCT")
                }
            }
            else -> {
                fragment.submitIfValid()
            }
        }
    }
}
