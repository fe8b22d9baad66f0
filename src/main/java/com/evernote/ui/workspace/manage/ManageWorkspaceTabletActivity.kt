/*
 * Reuses ManageWorkspaceActivity unchanged except for its tablet layout.
 */
package com.evernote.ui.workspace.manage

import com.obnevio.verse.R

class ManageWorkspaceTabletActivity : ManageWorkspaceActivity() {
  override fun getLayoutId() = R.layout.activity_create_workspace_tablet
}
