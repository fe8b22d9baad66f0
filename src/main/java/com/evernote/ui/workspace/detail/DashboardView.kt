package com.evernote.ui.workspace.detail

import io.reactivex.Observable

/**
 * The workspace dashboard as its presenter sees it: the user's actions.
 */
interface DashboardView {
    fun getEvents(): Observable<Any>
}
