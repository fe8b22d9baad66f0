package com.evernote.sharing.profile

import android.app.Activity
import androidx.fragment.app.Fragment

/** The sharing screen as [ProfileSharingPresenter] drives it. */
interface ProfileSharingView {

    /** The activity the screen is shown in. */
    fun hostActivity(): Activity = (this as Fragment).requireActivity()

    fun hideProgress()
}
