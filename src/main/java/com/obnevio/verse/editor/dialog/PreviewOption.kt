package com.obnevio.verse.editor.dialog

import com.obnevio.verse.R

//其实就是点击打开，和打开是一、个动作。
object PreviewOption : DialogOption(R.string.preview, PreviewAction)
