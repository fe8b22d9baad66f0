package com.evernote.client

import app.prefs.Preferences

/** The account's chat preferences: which first-run prompts were shown and whether chat is on screen. */
class ChatSettings(settings: AccountInfo2) {

    /** The card asking for the user's name was shown. */
    @JvmField
    val nameCardShown = Preferences.BooleanPref("CHAT_NAME_CARD_SHOWN", false, settings)

    /** When the post-send prompts were first shown to a user invited to chat; 0 while never. */
    @JvmField
    val nameCardTime = Preferences.LongPref("CHAT_NAME_CARD_TIME", 0L, settings)

    /** The user signed up through a chat invitation. */
    @JvmField
    val registeredViaInvite = Preferences.BooleanPref("CHAT_REGISTERED_VIA_INVITE", false, settings)

    /** A chat screen is in front, so message notifications for it are not posted. */
    @JvmField
    val chatVisible = Preferences.BooleanPref("CHAT_VISIBLE", false, settings)

    /** The user dismissed the prompt to attach notes in the thread info. */
    @JvmField
    val hideAttachPrompt = Preferences.BooleanPref("CHAT_HIDE_ATTACH_PROMPT", false, settings)

    /** The user has sent a note or notebook in a chat. */
    @JvmField
    val sharedAttachment = Preferences.BooleanPref("CHAT_SHARED_ATTACHMENT", false, settings)
}
