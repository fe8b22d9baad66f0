package com.evernote.cardscan;

import android.content.Context;
import android.content.SharedPreferences;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Xml;
import androidx.core.util.Pair;

import com.evernote.cardscan.linkedin.LinkedInException;
import com.evernote.cardscan.socialsearch.ContactField;
import com.evernote.cardscan.socialsearch.MergedContact;
import com.evernote.cardscan.socialsearch.SocialSearchManager;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The business card scanning of one account: its settings file, the date until which it may scan
 * cards, and the social search (LinkedIn and the address book) that fills in scanned contacts.
 */
public class CardscanManager {
    /** The last scanning end date the refresh read, in the account's card-scan settings. */
    static final String KEY_END_DATE = "card_scan_end_date";

    private final Context context;
    private final Object technicalInfo;
    private final Object userProfile;
    private final SharedPreferences preferences;
    private final CardScanDateProvider dateProvider;
    private SocialSearchManager socialSearchManager;

    /**
     * @param technicalInfo the account's technical info and userProfile its profile, as the account
     *                      info gives them; the scan requests are made for them
     */
    public CardscanManager(Context context, Object technicalInfo, Object userProfile, SharedPreferences preferences,
            CardScanDateProvider dateProvider) {
        this.context = context;
        this.technicalInfo = technicalInfo;
        this.userProfile = userProfile;
        this.preferences = preferences;
        this.dateProvider = dateProvider;
    }

    public synchronized SocialSearchManager getSocialSearchManager() {
        if (socialSearchManager == null) {
            socialSearchManager = new SocialSearchManager(context, preferences, dateProvider);
        }
        return socialSearchManager;
    }

    /** Whether the account is signed in to LinkedIn for the social search. */
    public boolean isSignedIn() {
        return getSocialSearchManager().isAuthenticated();
    }

    /** The date until which the account may scan cards, as the last refresh read it (0: unknown). */
    public long getEndDate() {
        return preferences.getLong(KEY_END_DATE, 0L);
    }

    /** Whether the account's free card scanning still runs: its end date, as last read, is still ahead. */
    public boolean isTrialActive() {
        return getEndDate() > System.currentTimeMillis();
    }

    /** Reads the scanning end date from the service again and keeps it (a blocking call). */
    public void refresh() {
        long endDate = dateProvider.getEndDate();
        if (endDate != 0L) {
            preferences.edit().putLong(KEY_END_DATE, endDate).apply();
        }
    }

    /** Whether the account is signed in to LinkedIn, so the social search can use it. */
    public boolean isLinkedInAuthorized() {
        return isSignedIn();
    }

    /**
     * Reads the card image with the recognition engine and then, when the card gave an email
     * address, runs the social search for it. A blocking call.
     */
    public CardscanResult scanImage(Uri imageUri) {
        return scanImageWithProgress(imageUri, null);
    }

    /** As {@link #scanImage(Uri)}; the callback hears the card's own fields before the social search runs. */
    public CardscanResult scanImageWithProgress(Uri imageUri, ScanCallback callback) {
        if (imageUri == null) {
            return new CardscanResult(null, new CardscanError(CardscanError.ErrorCode.ERROR_CODE_NO_IMAGE), null);
        }
        ContactNoteData cardData;
        try {
            List<ContactNoteDataField> fields = new ArrayList<>();
            for (BalanceCallback block : CardRecognizer.recognize(context, imageUri)) {
                if (block != null && block.type != null) {
                    fields.add(new ContactNoteDataCardScanField(block.type,
                            ContactNoteDataField.ContactNoteDataFieldSourceType.BUSINESS_CARD, null, block));
                }
            }
            cardData = new ContactNoteData(fields, null, null, null);
        } catch (Exception e) {
            CardscanError error = new CardscanError(CardscanError.ErrorCode.ERROR_CODE_UNKNOWN, e);
            if (callback != null) {
                callback.onScanResult(null, error);
            }
            return new CardscanResult(null, error, null);
        }
        if (callback != null) {
            callback.onScanResult(cardData, null);
        }
        if (cardData.getEmailFields().isEmpty()) {
            return new CardscanResult(cardData, null, isSignedIn() ? null
                    : new CardscanError(CardscanError.ErrorCode.ERROR_CODE_LINKEDIN_DISABLED));
        }
        CardscanResult social = socialSearch(cardData);
        ContactNoteData merged = InputTypeHelper.merge(social.getContactNoteData(), cardData);
        return new CardscanResult(merged, null, social.getLinkedInError());
    }

    /**
     * Looks the first email address of the contact up in the address book and, when signed in, on
     * LinkedIn; the result holds the fields found (none when nothing matched). A blocking call.
     */
    public CardscanResult socialSearch(ContactNoteData contactNoteData) {
        String email = null;
        if (contactNoteData != null) {
            for (ContactNoteDataField field : contactNoteData.getEmailFields()) {
                if (!TextUtils.isEmpty(field.getValue())) {
                    email = field.getValue();
                    break;
                }
            }
        }
        CardscanError linkedInError = isSignedIn() ? null
                : new CardscanError(CardscanError.ErrorCode.ERROR_CODE_LINKEDIN_DISABLED);
        if (email == null) {
            return new CardscanResult(new ContactNoteData(null, null, null, null), null, linkedInError);
        }
        Pair<MergedContact, LinkedInException> found = getSocialSearchManager().searchContacts(email, true);
        if (found != null && found.second != null && linkedInError == null) {
            linkedInError = new CardscanError(errorCodeOf(found.second.linkedInErrorCode), found.second);
        }
        MergedContact contact = found != null ? found.first : null;
        return new CardscanResult(toContactNoteData(contact), null, linkedInError);
    }

    /** The LinkedIn reply's HTTP status as the error the screens show. */
    private static CardscanError.ErrorCode errorCodeOf(int linkedInErrorCode) {
        switch (linkedInErrorCode) {
            case 401:
                return CardscanError.ErrorCode.LINKED_IN_AUTH_TOKEN_REVOKED;
            case 404:
                return CardscanError.ErrorCode.LINKED_IN_USER_NOT_FOUND;
            case 429:
                return CardscanError.ErrorCode.LINKED_IN_LIMIT_REACHED;
            default:
                return CardscanError.ErrorCode.LINKED_IN_NETWORK;
        }
    }

    private static ContactNoteDataField.ContactNoteDataFieldSourceType sourceOf(MergedContact.DataSource source) {
        return source == MergedContact.DataSource.LINKEDIN
                ? ContactNoteDataField.ContactNoteDataFieldSourceType.SNS_LINKEDIN
                : ContactNoteDataField.ContactNoteDataFieldSourceType.ADDRESS_BOOK;
    }

    private static void addField(List<ContactNoteDataField> fields, ContactNoteDataField.ContactNoteDataFieldType type,
            ContactNoteDataField.ContactNoteDataFieldSourceType source, String label, String value) {
        if (!TextUtils.isEmpty(value)) {
            fields.add(new ContactNoteDataField(type, source, label, value));
        }
    }

    /** The found contact's fields as contact note data; no fields for no contact. */
    private static ContactNoteData toContactNoteData(MergedContact contact) {
        List<ContactNoteDataField> fields = new ArrayList<>();
        List<String> imageUrls = new ArrayList<>();
        if (contact != null) {
            ContactNoteDataField.ContactNoteDataFieldSourceType source =
                    contact.linkedInProfileUrl != null ? ContactNoteDataField.ContactNoteDataFieldSourceType.SNS_LINKEDIN
                            : ContactNoteDataField.ContactNoteDataFieldSourceType.ADDRESS_BOOK;
            addField(fields, ContactNoteDataField.ContactNoteDataFieldType.NAME, source, null, contact.formattedName);
            addField(fields, ContactNoteDataField.ContactNoteDataFieldType.COMPANY, source, null, contact.company);
            addField(fields, ContactNoteDataField.ContactNoteDataFieldType.TITLE, source, null, contact.jobTitle);
            addField(fields, ContactNoteDataField.ContactNoteDataFieldType.ADDRESS, source, null, contact.address);
            for (ContactField email : contact.emails) {
                addField(fields, ContactNoteDataField.ContactNoteDataFieldType.EMAIL, sourceOf(email.source), email.label, email.value);
            }
            for (ContactField phone : contact.phones) {
                addField(fields, ContactNoteDataField.ContactNoteDataFieldType.PHONE, sourceOf(phone.source), phone.label, phone.value);
            }
            addField(fields, ContactNoteDataField.ContactNoteDataFieldType.LINKEDIN,
                    ContactNoteDataField.ContactNoteDataFieldSourceType.SNS_LINKEDIN, null, contact.linkedInProfileUrl);
            for (Uri avatar : contact.avatarUris) {
                if (avatar != null) {
                    imageUrls.add(avatar.toString());
                }
            }
        }
        return new ContactNoteData(fields, null, null, imageUrls);
    }

    /**
     * The contact as the content (ENML) of its note: a line for each field with a value, then the
     * profile picture and the card images by their resource hashes. Each line's title names the
     * field's type and label, so parseContactNoteData reads the contact back.
     */
    public String convertToEnml(ContactNoteData contactNoteData) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
          .append("<!DOCTYPE en-note SYSTEM \"http://xml.evernote.com/pub/enml2.dtd\">")
          .append("<en-note>");
        if (contactNoteData != null) {
            for (ContactNoteDataField field : contactNoteData.getFields()) {
                if (field == null || TextUtils.isEmpty(field.getValue())) {
                    continue;
                }
                String label = field.getLabel() == null ? "" : field.getLabel();
                sb.append("<div title=\"").append(field.getType().name()).append(':')
                  .append(TextUtils.htmlEncode(label)).append("\">");
                if (!label.isEmpty()) {
                    sb.append(TextUtils.htmlEncode(label)).append(": ");
                }
                sb.append(TextUtils.htmlEncode(field.getValue())).append("</div>");
            }
            if (contactNoteData.getProfileImageResourceHash() != null) {
                sb.append("<div title=\"" + PROFILE_IMAGE + "\"><en-media type=\"image/jpeg\" hash=\"")
                  .append(contactNoteData.getProfileImageResourceHash()).append("\"/></div>");
            }
            for (String hash : contactNoteData.getCardImageResourceHashes()) {
                if (hash != null) {
                    sb.append("<div><en-media type=\"image/jpeg\" hash=\"").append(hash).append("\"/></div>");
                }
            }
        }
        sb.append("</en-note>");
        return sb.toString();
    }

    /** The title of the line holding the profile picture. */
    private static final String PROFILE_IMAGE = "PROFILE_IMAGE";

    /**
     * The contact a card note's content (as convertToEnml writes it) holds: its fields, profile
     * picture and card images. Lines without a field title are skipped.
     */
    public ContactNoteData parseContactNoteData(String enml) throws XmlPullParserException {
        List<ContactNoteDataField> fields = new ArrayList<>();
        List<String> cardHashes = new ArrayList<>();
        String profileHash = null;
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setFeature(Xml.FEATURE_RELAXED, true);
            parser.setInput(new StringReader(enml));
            String title = null;
            StringBuilder text = new StringBuilder();
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "div".equals(parser.getName())) {
                    title = parser.getAttributeValue(null, "title");
                    text.setLength(0);
                } else if (event == XmlPullParser.START_TAG && "en-media".equals(parser.getName())) {
                    String hash = parser.getAttributeValue(null, "hash");
                    if (PROFILE_IMAGE.equals(title)) {
                        profileHash = hash;
                    } else if (hash != null) {
                        cardHashes.add(hash);
                    }
                } else if (event == XmlPullParser.TEXT) {
                    text.append(parser.getText());
                } else if (event == XmlPullParser.END_TAG && "div".equals(parser.getName())) {
                    ContactNoteDataField field = fieldOf(title, text.toString());
                    if (field != null) {
                        fields.add(field);
                    }
                    title = null;
                }
            }
        } catch (IOException e) {
            throw new XmlPullParserException(e.getMessage());
        }
        return new ContactNoteData(fields, cardHashes, profileHash, null);
    }

    private static ContactNoteDataField fieldOf(String title, String text) {
        int colon = title == null ? -1 : title.indexOf(':');
        if (colon < 0) {
            return null;
        }
        ContactNoteDataField.ContactNoteDataFieldType type;
        try {
            type = ContactNoteDataField.ContactNoteDataFieldType.valueOf(title.substring(0, colon));
        } catch (IllegalArgumentException e) {
            return null;
        }
        String label = title.substring(colon + 1);
        String value = !label.isEmpty() && text.startsWith(label + ": ") ? text.substring(label.length() + 2) : text;
        return new ContactNoteDataField(type, ContactNoteDataField.ContactNoteDataFieldSourceType.BUSINESS_CARD,
                label.isEmpty() ? null : label, value);
    }

    /** What a scan or a social search gave: the contact's fields, the card's error and the social search's. */
    public static class CardscanResult {
        private final ContactNoteData contactNoteData;
        private final CardscanError cardError;
        private final CardscanError linkedInError;

        public CardscanResult(ContactNoteData contactNoteData, CardscanError cardError, CardscanError linkedInError) {
            this.contactNoteData = contactNoteData;
            this.cardError = cardError;
            this.linkedInError = linkedInError;
        }

        public ContactNoteData getContactNoteData() {
            return contactNoteData;
        }

        public CardscanError getCardError() {
            return cardError;
        }

        public CardscanError getLinkedInError() {
            return linkedInError;
        }
    }

    /** Hears the card's own fields (or why reading them failed) as soon as the engine is done. */
    public interface ScanCallback {
        void onScanResult(ContactNoteData data, CardscanError error);
    }

    /** Hears the card's fields first and the contact after the social search. */
    public interface SearchListener extends ScanCallback, SocialSearchManager.NoteCallback {
    }

    /**
     * Runs a single scan off the UI thread and reports its contact data and error to the listener on
     * the UI thread.
     */
    static class ScanTask
        extends AsyncTask<Void, Void, CardscanManager.CardscanResult>
    {
        final CardscanManager manager;
        final Uri imageUri;
        final CardscanManager.ScanCallback listener;

        ScanTask(CardscanManager manager, Uri imageUri, CardscanManager.ScanCallback listener) {
            this.manager = manager;
            this.imageUri = imageUri;
            this.listener = listener;
        }

        @Override
        protected CardscanManager.CardscanResult doInBackground(Void... params)
        {
            return manager.scanImage(imageUri);
        }

        @Override
        protected void onPostExecute(CardscanManager.CardscanResult result)
        {
            // A null listener makes the scan run with its result discarded; a null result, though, would
            // throw.
            CardscanManager.ScanCallback callback = listener;
            if (callback != null)
            {
                ContactNoteData contactNoteData = result.getContactNoteData();
                CardscanError error = result.getCardError();
                callback.onScanResult(contactNoteData, error);
            }
        }
    }

    /**
     * Runs a social search for already scanned contact data off the UI thread and delivers the note
     * result on the UI thread.
     */
    static class SocialSearchTask
        extends AsyncTask<Void, Void, CardscanManager.CardscanResult>
    {
        final CardscanManager manager;
        final ContactNoteData contactNoteData;
        final SocialSearchManager.NoteCallback listener;

        SocialSearchTask(CardscanManager manager, ContactNoteData contactNoteData, SocialSearchManager.NoteCallback listener) {
            this.manager = manager;
            this.contactNoteData = contactNoteData;
            this.listener = listener;
        }

        @Override
        protected CardscanManager.CardscanResult doInBackground(Void... params)
        {
            return manager.socialSearch(contactNoteData);
        }

        @Override
        protected void onPostExecute(CardscanManager.CardscanResult result)
        {
            SocialSearchManager.NoteCallback callback = listener;
            // Only the listener is null-checked; searchSocial must return a non-null result.
            if (callback != null) {
                callback.onNoteResult(result.getContactNoteData(), result.getLinkedInError());
            }
        }
    }
}
