/*
 * Shows a fixed layout by inflating its binding and returning the root view.
 */
package com.obnevio.verse.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.obnevio.verse.base.VerseFragment
import com.obnevio.verse.databinding.LayoutFragement3Binding

class Fragment3 : VerseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = LayoutFragement3Binding.inflate(inflater).root
}
