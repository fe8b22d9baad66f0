/*
 * Shows the contact note's fields as editable rows and writes edits back into the field objects.
 * populateFields rebuilds the rows from the activity's ContactNoteData, reusing existing views,
 * and tags each row and EditText with its field so the focus listener and saveFieldValues can find
 * it later. Email rows start a delayed lookup through a main-thread Handler once the text is a
 * valid address, and phone rows get number formatting. Focusing a row passes its scanned field, or
 * null, to the activity. Rows can only be built after onViewCreated has set fieldsContainer.
 */
package com.evernote.cardscan;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.zendavex.BusinessCardFloatLabelLayout;
import com.evernote.ui.BetterFragment;
import com.evernote.ui.avatar.AvatarImageView;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment handles the Edit screen of the magic scanner, including email watching.
 */
public class MagicCardscanEditFragment extends BetterFragment<MagicCardscanActivity> {

    /**
     * Message code for a pending email lookup; afterTextChanged and onDestroy remove it to cancel
     * that lookup.
     */
    private static final int MSG_SHOW_EMAIL_LOOKUP = 839;

    private ViewGroup fieldsContainer;

    private final TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            // Removing the pending message first means only the latest text is looked up. If a
            // valid address is typed and one more character follows within three seconds, a single
            // lookup runs for the longer text, three seconds after the last keystroke. Text that
            // stops matching cancels any pending lookup.
            handler.removeMessages(MSG_SHOW_EMAIL_LOOKUP);
            // look the address up once it is a valid email and typing has paused
            String email = s.toString();
            if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                handler.sendMessageDelayed(
                        handler.obtainMessage(MSG_SHOW_EMAIL_LOOKUP, email),
                        3000);
            }
        }
    };

    private final TextWatcher phoneWatcher = new PhoneNumberFormattingTextWatcher();

    /**
     * Runs both when focus is gained and when it is lost, and reads the field from the EditText
     * tag set in populateFields. Rows whose field isn't a ContactNoteDataCardScanField pass null
     * to the activity.
     */
    private final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            Object tag = v.getTag(R.id.tag_contact_data_field);
            if (tag instanceof ContactNoteDataCardScanField) {
                mActivity.applyCardScanField((ContactNoteDataCardScanField) tag);
            } else {
                mActivity.applyCardScanField(null);
            }
        }
    };

    /**
     * Created in onCreate on the main looper, so lookups run on the UI thread; emailWatcher
     * depends on it existing.
     */
    protected Handler handler;
    private final Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The message object is the email text captured when the delay started.
            if (msg.what == MSG_SHOW_EMAIL_LOOKUP) {
                mActivity.searchEmail((String) msg.obj);
                return true;
            }
            return false;
        }
    };

    /**
     * Precondition: when data is non-null, fieldsContainer must already be set, since the detach
     * loop reads it directly.
     */
    private void populateFields() {
        ContactNoteData data = mActivity.getContactNoteData();

        if (data == null) {
            if (fieldsContainer != null) {
                fieldsContainer.removeAllViews();
            }
            return;
        }

        View profileContainer = null;

        List<View> containerRecycler = new ArrayList<>();
        // detach and recycle views; we keep profile field separately
        while (fieldsContainer.getChildCount() > 0) {
            View container = fieldsContainer.getChildAt(0);
            fieldsContainer.removeView(container);
            // Children without a ContactNoteDataField tag are detached and not reused. If several
            // NAME rows exist, only the last one detached is kept as profileContainer.
            Object tag = container.getTag(R.id.tag_contact_data_field);
            if (tag instanceof ContactNoteDataField) {
                ContactNoteDataField field = (ContactNoteDataField) tag;
                if (field.getType() == ContactNoteDataField.ContactNoteDataFieldType.NAME) {
                    profileContainer = container;
                } else { // recycle other views
                    containerRecycler.add(container);
                }
            }
        }

        LayoutInflater inflater = LayoutInflater.from(mActivity);

        List<ContactNoteDataField> fields = data.getFields();
        for (int i = 0; i < fields.size(); i++) {
            ContactNoteDataField field = fields.get(i);
            ContactNoteDataField.ContactNoteDataFieldType fieldType = field.getType();
            View container;
            if (fieldType == ContactNoteDataField.ContactNoteDataFieldType.NAME) {
                // The profile layout is inflated only when no NAME row was kept, so the existing
                // profile view is reused across refreshes. Other rows are taken from the front of
                // the recycler list, or inflated when it is empty.
                if (profileContainer == null) {
                    profileContainer = inflater.inflate(R.layout.fragment_magic_cardscan_edit_item_profile, fieldsContainer, false);
                }
                // profile picture
                if (mActivity.getProfilePictureUri() != null) {
                    AvatarImageView profilePicture = (AvatarImageView) profileContainer.findViewById(R.id.avatarImageView);
                    profilePicture.setImageURI(mActivity.getProfilePictureUri());
                }
                container = profileContainer;
            } else {
                if (containerRecycler.isEmpty()) {
                    container = inflater.inflate(R.layout.fragment_magic_cardscan_edit_item, fieldsContainer, false);
                } else {
                    container = containerRecycler.remove(0);
                }
            }
            // Both row layouts must contain editText and business_card_float_label_layout for
            // these lookups to succeed.
            EditText editText = (EditText) container.findViewById(R.id.editText);
            BusinessCardFloatLabelLayout floatLabelLayout = (BusinessCardFloatLabelLayout) container.findViewById(R.id.business_card_float_label_layout);
            floatLabelLayout.setLinkedInIconVisible(
                    field.getSource() == ContactNoteDataField.ContactNoteDataFieldSourceType.SNS_LINKEDIN);
            editText.setOnFocusChangeListener(focusListener);

            // saveFieldValues and focusListener read these tags later, and the container tag also
            // lets the next populateFields call pick out the NAME row.
            container.setTag(R.id.tag_contact_data_field, field);
            container.setTag(R.id.tag_edit_text, editText);
            editText.setTag(R.id.tag_contact_data_field, field);
            if (i == fields.size() - 1) {    // set last as imeOptionsDone
                editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
            editText.setInputType(InputTypeHelper.getInputType(fieldType));
            editText.setSingleLine(
                    fieldType != ContactNoteDataField.ContactNoteDataFieldType.NOTE &&
                            fieldType != ContactNoteDataField.ContactNoteDataFieldType.ADDRESS);

            boolean containsPhoneNumber = fieldType == ContactNoteDataField.ContactNoteDataFieldType.PHONE ||
                    fieldType == ContactNoteDataField.ContactNoteDataFieldType.FAX ||
                    fieldType == ContactNoteDataField.ContactNoteDataFieldType.MOBILE;

            // A recycled row may still carry a watcher from its previous field type, so each
            // watcher is removed when the new type doesn't need it.
            if (containsPhoneNumber) {
                editText.addTextChangedListener(phoneWatcher);
            } else {
                editText.removeTextChangedListener(phoneWatcher);
            }

            if (fieldType == ContactNoteDataField.ContactNoteDataFieldType.EMAIL) {
                editText.addTextChangedListener(emailWatcher);
            } else {
                editText.removeTextChangedListener(emailWatcher);
            }
            editText.setHint(field.getLabel());
            // setText fires the watchers that were just attached, so an email row already holding
            // a valid address schedules a lookup as soon as it is populated.
            editText.setText(field.getValue());
            // Rows are added in the order of data.getFields(); recycled rows left over in
            // containerRecycler are dropped.
            fieldsContainer.addView(container);
        }
    }

    public void refreshFields() {
        populateFields();
    }

    /**
     * Does nothing before onViewCreated has run; otherwise it copies each row's text into its
     * field.
     */
    public void saveFieldValues() {
        if (fieldsContainer == null) {
            return;
        }

        for (int i = 0; i < fieldsContainer.getChildCount(); i++) {
            View fieldContainerView = fieldsContainer.getChildAt(i);
            Object fieldTag = fieldContainerView.getTag(R.id.tag_contact_data_field);
            if (fieldTag instanceof ContactNoteDataField) {
                ContactNoteDataField field = (ContactNoteDataField) fieldContainerView.getTag(R.id.tag_contact_data_field);
                EditText editText = (EditText) fieldContainerView.getTag(R.id.tag_edit_text);
                String value = editText.getText().toString();
                // A field whose value was null shows as empty text, and TextUtils.equals(null, "")
                // is false, so saving sets such a field to "" and marks it modified.
                if (!TextUtils.equals(field.getValue(), value)) {
                    // Set modified state on the field, but only if the value is different
                    // from what currently exists (ignore unmodified fields)
                    field.setValue(value);
                    field.setUserModified(true);
                }
            }
        }
    }

    // ****** life cycle methods ******
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MagicCardscanActivity; any other context throws ClassCastException
        // here.
        mActivity = (MagicCardscanActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(Looper.getMainLooper(), handlerCallback);
    }

    @Override
    public void onDestroy() {
        // Drops a pending lookup so searchEmail isn't called on the activity after this fragment
        // is destroyed.
        handler.removeMessages(MSG_SHOW_EMAIL_LOOKUP);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_magic_cardscan_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        fieldsContainer = (ViewGroup) view.findViewById(R.id.edit_fields_container);
        populateFields();
    }

    @Override
    protected String getFragmentName() {
        return "MagicCardscanEditFragment";
    }

    @Override
    public int getDialogId() {
        return 0;
    }
}
