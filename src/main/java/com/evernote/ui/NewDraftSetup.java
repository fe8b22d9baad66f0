/*
 * Fills in a new note's draft from the intent that asked for it and from state the owning
 * QuickSaveFragment gathers first. The state covers notebook, source app, author, source URL,
 * title, reminder, content class, position and app data. applyDraftSettings reads owner fields
 * (mSourceUrl, title, mReminder, notebook) that createNewNote3 fills in before it calls save on
 * the draft task. Position comes from the intent's coordinates when both are present, otherwise
 * from a recent device fix when location is allowed. The owner's title is cleared once it has been
 * applied.
 */
package com.evernote.ui;

import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;

import com.obnevio.permission.Permission;
import com.obnevio.permission.PermissionManager;
import com.evernote.location.Address;
import com.evernote.location.LocationHelper;
import com.evernote.location.Position;
import com.evernote.note.composer.draft.DraftNoteBuilder;
import com.evernote.publicinterface.content.ContentClass;
import com.evernote.util.ArrayUtils;

class NewDraftSetup extends QuickSaveFragment.IntentDraftCallback
{
    final QuickSaveFragment owner;
    final Intent sourceIntent;


    /**
     * owner.super(intent) is the qualified superclass call that an inner class of
     * QuickSaveFragment needs. The inherited callbacks read intent, while this class reads
     * sourceIntent; createNewNote3 passes the same intent as both.
     */
    NewDraftSetup(final QuickSaveFragment owner, Intent intent, final Intent sourceIntent)
    {
        owner.super(intent);
        this.owner = owner;
        this.sourceIntent = sourceIntent;
    }


    @Override
    public void applyDraftSettings(DraftNoteBuilder builder)
    {
        builder.setNotebook(owner.getNotebookGuid(), owner.isLinked());
        if (sourceIntent.hasExtra("SOURCE_APP"))
        {
            builder.setSourceApp(sourceIntent.getStringExtra("SOURCE_APP"));
        }

        if (sourceIntent.hasExtra("AUTHOR"))
        {
            builder.setAuthor(sourceIntent.getStringExtra("AUTHOR"));
        }

        if (owner.mSourceUrl != null)
        {
            builder.setSourceUrl(owner.mSourceUrl);
        }

        builder.setTitle(owner.title);
        builder.setReminder(owner.mReminder);

        builder.setContentClass(ContentClass.fromIntent(sourceIntent));

        // Both coordinates must be present, since a missing one would otherwise read as the 0
        // default. The address is set to Address.EMPTY together with the position.
        if (sourceIntent.hasExtra("LATITUDE") && sourceIntent.hasExtra("LONGITUDE"))
        {
            final Position position =
                    new Position(sourceIntent.getDoubleExtra("LATITUDE", 0),
                            sourceIntent.getDoubleExtra("LONGITUDE", 0));
            builder.setPosition(position).setAddress(Address.EMPTY);
        }
        else
        {
            // Without intent coordinates, a device fix is looked up only when location permission
            // is granted and the location setting is on. mLocation lives on the owner, so the
            // check below uses whatever value it already holds even when this lookup is skipped.
            if (PermissionManager.getInstance().isGranted(Permission.LOCATION) && owner.shouldAttachLocation())
            {
                // take a recent last known fix, preferring the more accurate one
                owner.mLocationManager = ArrayUtils.getLocationManager(owner.getAppContext());
                long currentTimeMillis = System.currentTimeMillis();
                Location gpsLocation = owner.mLocationManager.getLastKnownLocation("gps");
                Location networkLocation = owner.mLocationManager.getLastKnownLocation("network");
                // A fix counts only if it is younger than LocationHelper.MAX_LOCATION_AGE. A fresh
                // network fix replaces the GPS one only when its accuracy radius is smaller: for
                // example, GPS at 30 m and network at 20 m picks network. If GPS is stale or
                // absent, a fresh network fix wins outright.
                if (gpsLocation != null && currentTimeMillis - gpsLocation.getTime() < LocationHelper.MAX_LOCATION_AGE)
                {
                    owner.mLocation = gpsLocation;
                }
                if (networkLocation != null && currentTimeMillis - networkLocation.getTime() < LocationHelper.MAX_LOCATION_AGE
                        && (owner.mLocation == null || networkLocation.getAccuracy() < owner.mLocation.getAccuracy()))
                {
                    owner.mLocation = networkLocation;
                }
            }

            if (owner.mLocation != null)
            {
                builder.setPosition(Position.fromLocation(owner.mLocation)).setAddress(Address.EMPTY);
            }
        }

        String noteAppDataValue = sourceIntent.getStringExtra("NOTEAPPDATA_VALUE");
        String noteAppDataKey = sourceIntent.getStringExtra("NOTEAPPDATA_KEY");
        // Key and value must both be non-empty. The builder's app data config chooses the key: the
        // intent's key when it uses a custom key, otherwise its default key.
        if (!TextUtils.isEmpty(noteAppDataValue) && !TextUtils.isEmpty(noteAppDataKey))
        {
            builder.setAppData(
                    builder.getAppDataConfig().usesCustomKey() ? noteAppDataKey : builder.getAppDataConfig().getDefaultKey(),
                    noteAppDataValue);
            QuickSaveFragment.LOG9.debug("note app data is set=", null);
        }
        // Clearing title here means a later applyDraftSettings call passes a null title to the
        // builder instead of reusing this one.
        owner.title = null;
    }

}
