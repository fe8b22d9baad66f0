package com.obnevio.task.list

import android.view.View

/** The back button of the custom repeat screen: leaves it as the back key does, with the edited value. */
class RepeatActionClickListener(private val activity: TaskCustomRepeatActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
