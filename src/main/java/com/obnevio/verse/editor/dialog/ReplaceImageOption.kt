package com.obnevio.verse.editor.dialog

import com.obnevio.verse.R

//替换图片
object ReplaceImageOption : DialogOption(R.string.replace_img, ReplaceImageAction)
