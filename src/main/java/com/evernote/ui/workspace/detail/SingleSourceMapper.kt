package com.evernote.ui.workspace.detail

import com.evernote.data.workspace.WorkspaceData
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * Whatever the content change, it returns the first item of the same shared source as a Single
 * (an error when the source completes empty).
 */
class SingleSourceMapper(private val source: Observable<WorkspaceData>)
    : Function<WorkspaceDetailViewModel.ContentChange, Single<WorkspaceData>> {
    override fun apply(t: WorkspaceDetailViewModel.ContentChange): Single<WorkspaceData> =
        source.firstOrError()
}
