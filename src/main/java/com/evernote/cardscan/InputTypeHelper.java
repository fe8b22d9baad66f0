/*
 * Builds the contact form of the card scanning screen and hands its result on. createDefaultFields
 * gives six empty entries, and merge folds a new scan result into the form's data. getInputType
 * picks the Android keyboard flags for each kind of entry. addToContacts starts the address book
 * with the intent that contactIntent builds. The methods share no state except the logger, and
 * they may be called in any order.
 */
package com.evernote.cardscan;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.text.InputType;
import android.text.TextUtils;

import com.evernote.Evernote;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

/**
 * The contact form of the card scanning screen: its standard entries, how a new result is merged
 * into what the form holds, the keyboard each kind of entry gets, and handing the contact to the
 * address book.
 */
public final class InputTypeHelper {

    /**
     * Used only when no app can take the new-contact intent.
     */
    private static final Logger LOGGER = new Logger("InputTypeHelper", null);

    /**
     * All members are static, so the class is never instantiated.
     */
    private InputTypeHelper() {
    }

    /** The entries the form always shows, empty: name, company, job title, phone, email, address. */
    public static List<ContactNoteDataField> createDefaultFields() {
        // The context may be null, and then emptyField gives entries with null labels.
        Context context = Evernote.getAppContext();
        List<ContactNoteDataField> fields = new ArrayList<>();
        fields.add(emptyField(context, ContactNoteDataField.ContactNoteDataFieldType.NAME, R.string.cardscan_field_name));
        fields.add(emptyField(context, ContactNoteDataField.ContactNoteDataFieldType.COMPANY, R.string.cardscan_field_company));
        fields.add(emptyField(context, ContactNoteDataField.ContactNoteDataFieldType.TITLE, R.string.cardscan_field_title));
        fields.add(emptyField(context, ContactNoteDataField.ContactNoteDataFieldType.PHONE, R.string.cardscan_field_phone));
        fields.add(emptyField(context, ContactNoteDataField.ContactNoteDataFieldType.EMAIL, R.string.cardscan_field_email));
        fields.add(emptyField(context, ContactNoteDataField.ContactNoteDataFieldType.ADDRESS, R.string.cardscan_field_address));
        return fields;
    }

    /**
     * An entry with no value and an unknown source; its label is the string resource, or null
     * without a context.
     */
    private static ContactNoteDataField emptyField(Context context, ContactNoteDataField.ContactNoteDataFieldType type, int label) {
        return new ContactNoteDataField(type, ContactNoteDataField.ContactNoteDataFieldSourceType.UNKNOWN_SOURCE,
                context != null ? context.getString(label) : null, null);
    }

    /**
     * The result merged into the data the form holds, as new data: a found value fills the first
     * empty entry of its kind that the user hasn't edited (the found field takes its place and keeps
     * the entry's label), a value the data already has of that kind is skipped, any other is added.
     * Card image hashes and picture urls are joined; the found profile picture hash wins. A null
     * result gives the data as it is; null data gives the result.
     */
    public static ContactNoteData merge(ContactNoteData result, ContactNoteData data) {
        if (result == null) {
            return data;
        }
        if (data == null) {
            return result;
        }
        List<ContactNoteDataField> fields = new ArrayList<>(data.getFields());
        for (ContactNoteDataField found : result.getFields()) {
            // Null or valueless found fields are skipped, so they never fill an empty slot.
            if (found == null || TextUtils.isEmpty(found.getValue())) {
                continue;
            }
            int emptyIndex = -1;
            boolean known = false;
            // The scan stops at the first same-kind entry with an equal value, and it records the
            // first empty, unedited same-kind entry. For example, with data PHONE "" then PHONE
            // "555": a found "555" is known and skipped, while a found "777" replaces index 0.
            for (int i = 0; i < fields.size(); i++) {
                ContactNoteDataField field = fields.get(i);
                if (field == null || field.getType() != found.getType()) {
                    continue;
                }
                // The comparison is exact, so "555 1" and "5551" count as different values and
                // both are kept.
                if (TextUtils.equals(field.getValue(), found.getValue())) {
                    known = true;
                    break;
                }
                // An entry the user edited stays, even when it is empty. A found value of that
                // kind then goes to another empty slot or is appended.
                if (emptyIndex < 0 && TextUtils.isEmpty(field.getValue()) && !field.getUserModified()) {
                    emptyIndex = i;
                }
            }
            if (known) {
                continue;
            }
            // Once placed, the found value fills its slot. A later found value of the same kind
            // therefore takes the next empty slot or is appended.
            if (emptyIndex >= 0) {
                if (TextUtils.isEmpty(found.getLabel())) {
                    found.setLabel(fields.get(emptyIndex).getLabel());
                }
                fields.set(emptyIndex, found);
            } else {
                fields.add(found);
            }
        }
        // Data's hashes come first and the result's new ones follow. contains checks the growing
        // list, so duplicates inside the result are also dropped.
        List<String> hashes = new ArrayList<>(data.getCardImageResourceHashes());
        for (String hash : result.getCardImageResourceHashes()) {
            if (!hashes.contains(hash)) {
                hashes.add(hash);
            }
        }
        List<String> urls = new ArrayList<>(data.getProfileImageUrls());
        for (String url : result.getProfileImageUrls()) {
            if (!urls.contains(url)) {
                urls.add(url);
            }
        }
        // A non-null hash from the result replaces data's hash even when data already has one.
        String profileHash = result.getProfileImageResourceHash() != null
                ? result.getProfileImageResourceHash() : data.getProfileImageResourceHash();
        return new ContactNoteData(fields, hashes, profileHash, urls);
    }

    /** The keyboard an entry of this kind gets. */
    public static int getInputType(ContactNoteDataField.ContactNoteDataFieldType type) {
        // A null kind gets a plain text keyboard.
        if (type == null) {
            return InputType.TYPE_CLASS_TEXT;
        }
        switch (type) {
            case NAME:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS;
            case EMAIL:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            case PHONE:
            case FAX:
            case MOBILE:
                return InputType.TYPE_CLASS_PHONE;
            case URL:
            case WEB:
            case PICTURE_URL:
            case LINKEDIN:
            case FACEBOOK:
            case TWITTER:
            case WEIBO:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
            case ADDRESS:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS
                        | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_WORDS;
            case NOTE:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
            // COMPANY, TITLE and any kind not listed above get a capitalised text keyboard.
            default:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS;
        }
    }

    /** Opens the address book's new-contact screen filled with the contact's fields. */
    public static void addToContacts(Activity activity, ContactNoteData data) {
        // With a null activity or null data, nothing happens.
        if (activity == null || data == null) {
            return;
        }
        try {
            // If no installed app handles the insert action, the error is logged and the call
            // returns without throwing.
            activity.startActivity(contactIntent(data));
        } catch (ActivityNotFoundException e) {
            LOGGER.error("no address book to add the contact to", e);
        }
    }

    /** The address book's new-contact intent filled with the contact's fields. */
    public static Intent contactIntent(ContactNoteData data) {
        // The insert action together with the raw-contact type opens the address book's
        // new-contact editor.
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        // These counters fill the primary, secondary and tertiary slots in field order. A fourth
        // email or phone is counted but dropped.
        int emails = 0;
        int phones = 0;
        StringBuilder notes = new StringBuilder();
        for (ContactNoteDataField field : data.getFields()) {
            // Fields that are null, have no kind or have no value add nothing.
            if (field == null || field.getType() == null || TextUtils.isEmpty(field.getValue())) {
                continue;
            }
            String value = field.getValue();
            switch (field.getType()) {
                case NAME:
                    // putExtra overwrites, so when a kind repeats, the last NAME, COMPANY, TITLE
                    // or ADDRESS wins.
                    intent.putExtra(ContactsContract.Intents.Insert.NAME, value);
                    break;
                case COMPANY:
                    intent.putExtra(ContactsContract.Intents.Insert.COMPANY, value);
                    break;
                case TITLE:
                    intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, value);
                    break;
                case ADDRESS:
                    intent.putExtra(ContactsContract.Intents.Insert.POSTAL, value);
                    break;
                case EMAIL:
                    if (emails == 0) {
                        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, value);
                    } else if (emails == 1) {
                        intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_EMAIL, value);
                    } else if (emails == 2) {
                        intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_EMAIL, value);
                    }
                    emails++;
                    break;
                // MOBILE and FAX share the phone slots with PHONE, and no phone type extra is set
                // for any of them.
                case PHONE:
                case MOBILE:
                case FAX:
                    if (phones == 0) {
                        intent.putExtra(ContactsContract.Intents.Insert.PHONE, value);
                    } else if (phones == 1) {
                        intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, value);
                    } else if (phones == 2) {
                        intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE, value);
                    }
                    phones++;
                    break;
                // Every other kind is joined into the notes, one value per line. For example, WEB
                // "a.com" followed by NOTE "met at fair" gives "a.com\nmet at fair".
                default:
                    if (notes.length() > 0) {
                        notes.append('\n');
                    }
                    notes.append(value);
                    break;
            }
        }
        // The NOTES extra is put only when at least one value went into the notes.
        if (notes.length() > 0) {
            intent.putExtra(ContactsContract.Intents.Insert.NOTES, notes.toString());
        }
        return intent;
    }
}
