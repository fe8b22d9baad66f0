package com.evernote.cardscan;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the rows of a business-card note's fields and keeps, for each field type, the entries
 * shown; edits typed into a row go back into its field.
 */
public class CardscanViewHelper {

    private ContactNoteData data;
    private final Map<ContactNoteDataField.ContactNoteDataFieldType, List<NoteFieldEntry>> entries =
            new EnumMap<>(ContactNoteDataField.ContactNoteDataFieldType.class);

    public CardscanViewHelper(Context context, ContactNoteData data) {
        this.data = data;
    }

    /** A field of the card as the view shows it; [view] is its text, null for a field drawn outside the rows. */
    public static class NoteFieldEntry {
        public final ContactNoteDataField field;
        public TextView view;

        NoteFieldEntry(ContactNoteDataField field) {
            this.field = field;
        }
    }

    /** The card's data is new: its entries are made again by prepareFields. */
    public void updateData(ContactNoteData data) {
        this.data = data;
        entries.clear();
    }

    /**
     * Gives the card the fields the form always shows (a missing one is added empty, so it can be
     * filled in) and an entry for each field.
     */
    public void prepareFields(Context context, ContactNoteData data) {
        if (data == null) {
            return;
        }
        List<ContactNoteDataField> defaults = InputTypeHelper.createDefaultFields();
        defaults.add(new ContactNoteDataField(ContactNoteDataField.ContactNoteDataFieldType.NOTE,
                ContactNoteDataField.ContactNoteDataFieldSourceType.UNKNOWN_SOURCE, "", ""));
        for (ContactNoteDataField field : defaults) {
            if (!hasType(data, field.getType())) {
                data.addField(field);
            }
        }
        entries.clear();
        for (ContactNoteDataField field : data.getFields()) {
            if (field == null) {
                continue;
            }
            List<NoteFieldEntry> list = entries.get(field.getType());
            if (list == null) {
                list = new ArrayList<>();
                entries.put(field.getType(), list);
            }
            list.add(new NoteFieldEntry(field));
        }
    }

    private static boolean hasType(ContactNoteData data, ContactNoteDataField.ContactNoteDataFieldType type) {
        for (ContactNoteDataField field : data.getFields()) {
            if (field != null && field.getType() == type) {
                return true;
            }
        }
        return false;
    }

    /** The entries of the fields of [type]; null when the card has none. */
    public List<NoteFieldEntry> getFieldEntries(ContactNoteDataField.ContactNoteDataFieldType type) {
        return entries.get(type);
    }

    /**
     * The row of [field] from [layout], its label and value filled in; a value typed into an
     * editable row is kept in the field. Null when [layout] is null.
     */
    public View createFieldView(LayoutInflater inflater, ContactNoteDataField field, Integer layout, int labelId, int textId) {
        if (layout == null) {
            return null;
        }
        View row = inflater.inflate(layout, null);
        TextView label = (TextView) row.findViewById(labelId);
        if (label != null) {
            label.setText(field.getLabel());
        }
        TextView text = (TextView) row.findViewById(textId);
        if (text != null) {
            text.setText(field.getValue());
            NoteFieldEntry entry = entryOf(field);
            if (entry != null) {
                entry.view = text;
            }
            if (text instanceof EditText) {
                text.setInputType(InputTypeHelper.getInputType(field.getType()));
                text.setHint(field.getLabel());
                text.addTextChangedListener(new FieldTextWatcher(this, field, entry));
            }
        }
        return row;
    }

    private NoteFieldEntry entryOf(ContactNoteDataField field) {
        List<NoteFieldEntry> list = entries.get(field.getType());
        if (list != null) {
            for (NoteFieldEntry entry : list) {
                if (entry.field == field) {
                    return entry;
                }
            }
        }
        return null;
    }

    /** A card image is shown whole, at its own aspect ratio. */
    public static void adjustImageView(ImageView imageView, Uri uri) {
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setContentDescription(uri.getLastPathSegment());
    }
}
