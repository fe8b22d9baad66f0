package com.evernote.ui.note

/** Without a connection co-editing is not live, so every avatar is shown greyed until it returns. */
internal class NetworkStateHandler(private val fragment: NoteRtePortraitFragment) : NoteRtePortraitFragment.NetworkStateListener {

    override fun onNetworkChanged(isConnected: Boolean) {
        fragment.adapter.awarenessEnabled = isConnected
        fragment.adapter.notifyDataSetChanged()
    }
}
