/*
 * Fills in the draft for an update of an existing note from the update intent. Notebook, reminder
 * and content class are always set. Source app, source URL, title, position and app data are set
 * only when the intent carries the matching extras, so an update without them does not touch those
 * builder fields here.
 */
package com.evernote.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.evernote.location.Address;
import com.evernote.location.Position;
import com.evernote.note.composer.draft.DraftNoteBuilder;
import com.evernote.publicinterface.content.ContentClass;

class UpdateDraftSetup extends QuickSaveFragment.IntentDraftCallback
{
    final Intent sourceIntent;
    final QuickSaveFragment owner;


    /**
     * As in NewDraftSetup, owner.super(intent) is the qualified call the inner base class needs;
     * updateNote passes the same intent twice.
     */
    UpdateDraftSetup(final QuickSaveFragment owner, Intent intent, Intent sourceIntent)
    {
        owner.super(intent);
        this.owner = owner;
        this.sourceIntent = sourceIntent;
    }


    @Override
    public void applyDraftSettings(final DraftNoteBuilder builder)
    {
        builder.setNotebook(owner.getNotebookGuid(), owner.isLinked());

        if (sourceIntent.hasExtra("SOURCE_APP"))
        {
            builder.setSourceApp(sourceIntent.getStringExtra("SOURCE_APP"));
        }

        // The SOURCE_URL extra only gates the call; the value passed is owner.mSourceUrl, not the
        // extra.
        if (sourceIntent.hasExtra("SOURCE_URL"))
        {
            builder.setSourceUrl(owner.mSourceUrl);
        }

        if (sourceIntent.hasExtra("android.intent.extra.TITLE"))
        {
            builder.setTitle(sourceIntent.getStringExtra("android.intent.extra.TITLE"));
        }

        builder.setReminder(owner.mReminder);

        builder.setContentClass(ContentClass.fromIntent(sourceIntent));

        // Intent coordinates set the position with an empty address. Unlike a new note, no device
        // fix is looked up.
        if (sourceIntent.hasExtra("LATITUDE"))
        {
            final Position position =
                    new Position(sourceIntent.getDoubleExtra("LATITUDE", 0),
                            sourceIntent.getDoubleExtra("LONGITUDE", 0));
            builder.setPosition(position).setAddress(Address.EMPTY);
        }

        // Both extras must exist and be non-empty. The builder's app data config chooses the key,
        // as for a new note.
        if (sourceIntent.hasExtra("NOTEAPPDATA_KEY") && sourceIntent.hasExtra("NOTEAPPDATA_VALUE"))
        {
            String noteAppDataValue = sourceIntent.getStringExtra("NOTEAPPDATA_VALUE");
            String noteAppDataKey = sourceIntent.getStringExtra("NOTEAPPDATA_KEY");
            if (!TextUtils.isEmpty(noteAppDataValue) && !TextUtils.isEmpty(noteAppDataKey))
            {
                builder.setAppData(
                        builder.getAppDataConfig().usesCustomKey() ? noteAppDataKey : builder.getAppDataConfig().getDefaultKey(),
                        noteAppDataValue);
                QuickSaveFragment.LOG9.debug("note app data is set=", null);
            }
        }

    }

}
