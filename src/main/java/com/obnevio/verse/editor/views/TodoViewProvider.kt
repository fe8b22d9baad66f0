package com.obnevio.verse.editor.views

import android.view.View
import com.obnevio.verse.R

internal class TodoViewProvider(private val toolbar: EditorToolbar) : () -> View {

    override fun invoke(): View = toolbar.findViewById<View>(R.id.todo)
}
