/*
 * Joins a workspace model with a guid into a pair, the shape that ModelGuidMatchPredicate tests.
 */
package com.evernote.ui.workspace.detail

import com.evernote.model.WorkspaceModel
import io.reactivex.functions.BiFunction

object ModelGuidPairCombiner
    : BiFunction<WorkspaceModel, String, Pair<WorkspaceModel, String>> {
    override fun apply(
        model: WorkspaceModel,
        guid: String
    ): Pair<WorkspaceModel, String> = Pair(model, guid)
}
