package com.evernote.ui.workspace.members

/** What the members screen asks of its presenter: [load] the members (again). */
data class WorkspaceMembersUiState(val load: Boolean)
