package com.evernote.ui.workspace.detail;

/** The Application's handle on the space detail screens. */
public class WorkspaceDetailHelper {
}
