/*
 * Sets the map's "threadId" entry to the held id, replacing any previous one.
 */
package com.obnevio.verse.editor.ce

internal class ExecThreadIdSetterTwo(
    private val threadId: String
) : (MutableMap<String, Any>) -> Unit {

    override fun invoke(data: MutableMap<String, Any>) {
        data["threadId"] = threadId
    }
}
