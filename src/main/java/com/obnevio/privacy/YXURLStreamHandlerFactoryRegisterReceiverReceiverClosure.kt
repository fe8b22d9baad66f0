package com.obnevio.privacy

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.evernote.Evernote

// Marks the factory on the first broadcast, then unregisters itself.
class YXURLStreamHandlerFactoryRegisterReceiverReceiverClosure(private val factory: YXURLStreamHandlerFactory) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Set before unregistering, so the flag holds even if unregistering throws.
        factory.isReceiverDone = true
        // Unregistering through the application context requires this receiver to have been
        // registered on that same context, or Android throws IllegalArgumentException.
        Evernote.getAppContext().unregisterReceiver(this)
    }
}
