package com.obnevio.verse.editor.ce.beans

/**
 * b_id: 可能为 null
 * guid: 资源 guid
 */
data class Node(
    val b_id: String?,
    val guid: String
)
