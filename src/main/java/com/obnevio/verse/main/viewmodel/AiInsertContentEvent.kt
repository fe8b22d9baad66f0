package com.obnevio.verse.main.viewmodel

import com.obnevio.verse.editor.ce.beans.AiInsertContent

/**
 * ai 返回插入内容事件
 */
class AiInsertContentEvent(val content: AiInsertContent) : AIEvent
