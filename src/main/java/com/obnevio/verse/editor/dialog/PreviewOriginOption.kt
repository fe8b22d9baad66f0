package com.obnevio.verse.editor.dialog

import com.obnevio.verse.R

//网址
//显示原文
object PreviewOriginOption : DialogOption(R.string.preview_origin, PreviewOriginAction)
