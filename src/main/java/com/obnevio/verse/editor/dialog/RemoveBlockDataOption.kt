package com.obnevio.verse.editor.dialog

import com.obnevio.verse.R

//删除图片

object RemoveBlockDataOption : DialogOption(R.string.remove_block, RemoveBlockDataAction)
