package com.evernote.client

import app.auth.UserUrls

/** A notebook shared into the account: who owns it and where its owner's service lives. */
class LinkedNotebookInfo(@JvmField var ownerUserId: Int, @JvmField var serverInfo: UserUrls)
