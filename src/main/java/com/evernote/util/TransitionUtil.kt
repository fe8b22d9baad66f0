package com.evernote.util

import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityOptionsCompat

/** Launch options for screens that open out of a view. */
object TransitionUtil {

    /** The next screen grows out of [view]. */
    @JvmStatic
    fun getSceneTransitionBundle(view: View): Bundle? =
        ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.width, view.height).toBundle()
}
