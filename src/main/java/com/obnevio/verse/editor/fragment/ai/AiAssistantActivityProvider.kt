/*
 * Returns the fragment's host activity each time it is invoked; requireActivity throws if the
 * fragment is not attached.
 */
package com.obnevio.verse.editor.fragment.ai

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class AiAssistantActivityProvider(private val fragment: Fragment) : Function0<FragmentActivity> {
    override fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }
}
