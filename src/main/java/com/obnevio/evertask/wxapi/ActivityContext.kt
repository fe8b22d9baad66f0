package com.obnevio.evertask.wxapi

import android.content.Context
import com.evernote.ui.ActivityHost

/** A screen that runs account binding calls and shows their progress. */
interface ActivityContext : ActivityHost {
    fun getContext(): Context
    fun hideProgress()
}
