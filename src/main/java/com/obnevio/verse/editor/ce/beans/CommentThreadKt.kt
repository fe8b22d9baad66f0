package com.obnevio.verse.editor.ce.beans

/**
 * 创建状态
 */
const val THREAD_STATUS_CREATED = 0

/**
 * 已经解决
 */
const val THREAD_STATUS_RESOLVED = 1

/**
 * 删除
 */
const val THREAD_STATUS_DELETED = 2
