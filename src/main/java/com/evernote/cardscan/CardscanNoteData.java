/*
 * A draft callback that gives the note composer, when it saves a scanned card, the pieces of the
 * note. It supplies the title in applyDraftSettings, the contact's ENML content, the tags and the
 * image resources. getContentText fills the profile picture's hash into the shared contact data
 * before converting it, so the content's en-media line names the same hash that getDraftResources
 * computes from that Uri. A failed save is only logged, and saving and cancelling take no other
 * action.
 */
package com.evernote.cardscan;

import android.content.Context;
import android.net.Uri;

import com.evernote.Evernote;
import com.evernote.client.Account;
import com.evernote.note.composer.draft.DraftCallback;
import com.evernote.note.composer.draft.DraftNoteBuilder;
import com.evernote.note.composer.draft.DraftResource;
import com.evernote.shared.encoding.HashCodec;
import com.evernote.util.FileCopyUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import logging.Logger;

/**
 * The note a scanned business card is saved as: titled with the card holder's name, its content the
 * contact's fields, with the card image and the profile picture (if one was found) attached and the
 * tags the camera was given.
 */
public class CardscanNoteData extends DraftCallback {

    private static final Logger LOGGER = new Logger("CardscanNoteData", null);

    private final Account account;
    private final ContactNoteData contactNoteData;
    private final File cardImageFile;
    private final Uri profilePictureUri;
    private final String title;
    private final List<String> tags;

    public CardscanNoteData(Account account, ContactNoteData contactNoteData, File cardImageFile, Uri profilePictureUri,
            String title, List<String> tags) {
        this.account = account;
        this.contactNoteData = contactNoteData;
        this.cardImageFile = cardImageFile;
        this.profilePictureUri = profilePictureUri;
        this.title = title;
        this.tags = tags;
    }

    /**
     * The app-wide context, so the callback keeps no Context of its own; it serves hashing,
     * measuring and the card-scan manager.
     */
    private static Context context() {
        return Evernote.getAppContext();
    }

    @Override
    public void applyDraftSettings(DraftNoteBuilder builder) {
        builder.setTitle(title);
    }

    @Override
    public void onNoteSaved(DraftNoteBuilder builder) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public boolean isSyncable() {
        return true;
    }

    @Override
    public boolean isAutoSave() {
        return false;
    }

    @Override
    public void onSaved(String errorMessage, String noteGuid, boolean guidChanged) {
        // Only a non-null errorMessage is logged; a save without one needs nothing done.
        if (errorMessage != null) {
            LOGGER.error("business card note " + noteGuid + " not saved: " + errorMessage, null);
        }
    }

    /** The contact's fields as ENML, the profile picture referenced by its hash when there is one. */
    @Override
    public String getContentText() {
        if (contactNoteData == null) {
            return null;
        }
        // The hash is stored on contactNoteData, so later calls skip this step and a hash that is
        // already set is kept. If hashing fails, the content is written without the profile
        // picture line.
        if (profilePictureUri != null && contactNoteData.getProfileImageResourceHash() == null) {
            try {
                contactNoteData.setProfileImageResourceHash(HashCodec.encode(FileCopyUtil.computeHash(context(), profilePictureUri)));
            } catch (IOException e) {
                LOGGER.error("couldn't hash the profile picture", e);
            }
        }
        // convertToEnml references the profile picture by the hash set above and the card images
        // by the hashes the contact data already holds.
        return CardscanManagerHelper.create(context(), account).convertToEnml(contactNoteData);
    }

    @Override
    public List<String> getTags() {
        return tags;
    }

    /** The card image and the profile picture, as the note's resources. */
    @Override
    public List<DraftResource> getDraftResources() throws IOException {
        List<DraftResource> resources = new ArrayList<>();
        // A card image file that is absent is left out rather than failing the save; its length
        // comes straight from the file.
        if (cardImageFile != null && cardImageFile.exists()) {
            Uri uri = Uri.fromFile(cardImageFile);
            resources.add(new DraftResource(uri, FileCopyUtil.computeHash(context(), uri), "image/jpeg", cardImageFile.length()));
        }
        // The picture is not checked for existence: an IOException from hashing or measuring it
        // goes to the caller. Its length is read through the Uri, since it may not be a plain
        // file.
        if (profilePictureUri != null) {
            resources.add(new DraftResource(profilePictureUri, FileCopyUtil.computeHash(context(), profilePictureUri), "image/jpeg",
                    FileCopyUtil.getFileLength(context(), profilePictureUri)));
        }
        return resources;
    }
}
