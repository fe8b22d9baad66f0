package com.evernote.ui.workspace.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Gives a workspace detail screen the factory of its view model, for the workspace in its
 * arguments.
 */
class WorkspaceDetailComponent private constructor(private val fragment: WorkspaceDetailFragment) {

    fun inject(target: WorkspaceDetailFragment) {
        val workspaceGuid = target.arguments?.getString("EXTRA_WORKSPACE_GUID").orEmpty()
        val workspaceDao = target.account.workspaceDao()
        target.factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                WorkspaceDetailViewModel(workspaceDao, workspaceGuid) as T
        }
    }

    class Builder {
        private var fragment: WorkspaceDetailFragment? = null

        fun fragment(fragment: WorkspaceDetailFragment): Builder {
            this.fragment = fragment
            return this
        }

        fun build(): WorkspaceDetailComponent = WorkspaceDetailComponent(fragment!!)
    }
}

/**
 * A screen that hosts workspace detail pages.
 */
interface WorkspaceDetailComponentProvider {
    fun workspaceDetailComponentBuilder(): WorkspaceDetailComponent.Builder
}
