/*
 * Forwards an external view intent whose data string identifies an item. Tag and notebook
 * identifiers reopen the same intent in the drawer note list screen; anything else opens the note
 * screen with the identifier as guid. Intents with other actions go to NoteListAloneActivity. The
 * activity finishes right after forwarding, and onResume refreshes the account's sync helper.
 */
package com.evernote.ui;

import android.content.Intent;
import android.os.Bundle;

import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.phone.DrawerNoteListAloneActivity;
import com.evernote.ui.phone.PhoneNoteActivityResolver;
import com.evernote.ui.tablet.NoteListAloneActivity;
import com.evernote.util.AccountSyncHelper;

/**
 * Redirects search results opened by external apps (such as google search)
 * to the matching note or list screen.
 */
public class GoogleSearchResultRedirectActivity extends ENActivity
{
    protected static final Logger2 LOG = Logger2.forClass(GoogleSearchResultRedirectActivity.class);
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        if (intent != null && "com.evernote.intent.action.VIEW".equals(intent.getAction()))
        {
            String guid = intent.getDataString();
            // The prefix decides the target. For example, "tag:abc" or "notebook:xyz" keep the
            // original intent and its data, with only the target class changed.
            if (guid.startsWith("tag:") || guid.startsWith("notebook:")) {
                intent.setClass(this, DrawerNoteListAloneActivity.class);
                startActivity(intent);
            } else {
                    Bundle extras = intent.getExtras();
                    String userQuery = extras != null ? extras.getString("user_query") : null;
                    final Intent intent2 = new Intent("com.obnevio.action.DUMMY_ACTION");
                    intent2.putExtra("guid", guid);
                    intent2.setClass(this, PhoneNoteActivityResolver.getNoteActivityClass());
                    if (userQuery != null) {
                        // The query gains a trailing asterisk. For example, user_query "recipe" is
                        // passed as "recipe*".
                        intent2.putExtra("EXTRA_KEY", userQuery + "*");
                    }
                    startActivity(intent2);
            }
            finish();
        }
        else
        {
        	LOG.debug("EvernoteSearchActivity intent to fallback", null);
        	// The original intent is passed on unchanged apart from its target class.
        	intent.setClass(this, NoteListAloneActivity.class);
        	startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        AccountSyncHelper.getInstance().refresh(getAccount());
    }

    
}
