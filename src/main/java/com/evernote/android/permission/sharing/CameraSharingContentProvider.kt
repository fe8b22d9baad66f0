/*
 * Subclasses SharingContentProvider and adds nothing, so it inherits all file-serving behaviour
 * unchanged.
 */
package com.evernote.android.permission.sharing

class CameraSharingContentProvider : SharingContentProvider()
