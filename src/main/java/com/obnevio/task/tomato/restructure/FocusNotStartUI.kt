/*
 * Tomato view for the not-started state; it inflates layout_tomato_not_start into itself when
 * constructed and keeps the given TomatoConfig.
 */
package com.obnevio.task.tomato.restructure

import android.content.Context
import android.view.LayoutInflater

import com.obnevio.task.tomato.bean.TomatoConfig
import com.obnevio.verse.R

class FocusNotStartUI(context: Context, private val config: TomatoConfig) : Tomato(context) {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_tomato_not_start, this, true)
    }

    override fun render() {

    }
}
