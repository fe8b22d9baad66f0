/*
 * Tomato view used for both focusing states; its layout is inflated and attached to itself in the
 * constructor.
 */
package com.obnevio.task.tomato.restructure

import android.content.Context
import android.view.LayoutInflater

import com.obnevio.verse.R

class FocusingUI(context: Context) : Tomato(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_tomato_focusing, this, true)
    }

    override fun render() {

    }
}
