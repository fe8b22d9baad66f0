package com.obnevio.task.tomato.focus

import android.view.View

/** A tap on the clock's time switches the focus screen in and out of full screen. */
internal class TimeViewClickListener(private val fragment: BaseFocusFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.viewModel?.let { it.setLoading(it.getLoadingLiveData().value != true) }
    }
}
