/*
 * Shows the clock-in screen by inflating its layout and adds no other behaviour; the dialog id and
 * fixed name only satisfy EvernoteFragment's overrides.
 */
package com.obnevio.task.clockin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evernote.ui.EvernoteFragment
import com.obnevio.verse.R

class ClockInFragment : EvernoteFragment() {
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_clock_in, container, false)
    }

    override fun getDialogId(): Int {
        return 0
    }

    override fun getFragmentName(): String {
        return "ClockInFragment"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
