/*
 * A Preference that inflates redesign_preference. The layout resource is set in onCreateView just
 * before the superclass builds the view, so any layout given through XML attributes is replaced.
 */
package com.obnevio.preference

import android.content.Context
import android.preference.Preference
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.obnevio.verse.R

class RedesignPreference @JvmOverloads constructor(
        context: Context, attributeSet: AttributeSet?, defstyle: Int = 0
) : Preference(context, attributeSet, defstyle) {

    override fun onCreateView(parent: ViewGroup?): View {
        this.layoutResource = R.layout.redesign_preference
        val view = super.onCreateView(parent)
        return view
    }

}
