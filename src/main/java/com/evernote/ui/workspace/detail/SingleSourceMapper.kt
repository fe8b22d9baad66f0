package com.evernote.ui.workspace.detail

import com.evernote.data.workspace.WorkspaceData
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Whatever the content change, it returns the same shared source after applying N.
 */
class SingleSourceMapper(private val source: Observable<WorkspaceData>)
    : Function<WorkspaceDetailViewModel.ContentChange, Observable<WorkspaceData>> {
    override fun apply(t: WorkspaceDetailViewModel.ContentChange): Observable<WorkspaceData> =
        source.N()
}
