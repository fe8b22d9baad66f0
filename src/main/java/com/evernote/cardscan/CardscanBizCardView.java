/*
 * Displays and edits a scanned business card inside a note fragment. setRichText parses the card
 * markup into ContactNoteData through a CardscanManager and hands it to a CardscanViewHelper;
 * populateFields then rebuilds the field rows and loadImages shows the profile and card images.
 * viewingMode chooses between read-only rows with action buttons (email, call, SMS, map) and
 * editable rows whose text changes ask a containing CardscanNoteFragment to refresh its save
 * state. getEnml turns the current data back into ENML for saving, and saveState/restoreState
 * carry the markup, mode and image URIs through a Bundle. setViewingMode and setContainingFragment
 * must be called before setRichText, because populateFields reads both while building rows.
 */
package com.evernote.cardscan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evernote.note.composer.Attachment;
import com.evernote.note.composer.richtext.RichTextComposer;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.NewNoteFragment;
import com.evernote.ui.NoteViewFragment;
import com.evernote.util.ArrayUtils;
import com.evernote.util.ClickActions;
import com.evernote.util.ViewUtils;
import com.evernote.util.graphics.SvgDetector;
import com.obnevio.verse.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

import shared.helpers.common.text.ErrorLogger;

public class CardscanBizCardView extends FrameLayout {
    /**
     * Shared by the class and by CardscanSaveTask, which logs its IO failures through it.
     */
    protected static Logger2 LOG;

    static {
        String simpleName = CardscanBizCardView.class.getSimpleName();
        LOG = ErrorLogger.createLogger(simpleName, "tag", simpleName, null);
    }

    /**
     * Last parent height applied as the content container's minimum height.
     * The value -10 means we haven't done the height comparison yet.
     */
    protected int containerHeight = -10;

    /**
     * Front and back card image URIs remembered by loadImages and restoreState; saveState writes
     * them out, and setRichText falls back to them when the markup carries no image resource
     * hashes.
     */
    protected Uri cardFrontUri;
    protected Uri cardBackUri;
    /**
     * Profile picture URI with the same life cycle as the card URIs: set by loadImages or
     * restoreState, and written by saveState when non-null.
     */
    private Uri profileUri;
    /**
     * Read by populateFields on every rebuild: true skips empty fields and adds action buttons,
     * false builds editable rows; it also sets whether the notes field can be edited and focused.
     */
    private boolean viewingMode;
    /**
     * Its runtime type changes behaviour: a CardscanNoteFragment gets save-state refreshes on
     * edits, a NoteViewFragment gets no text watchers, and a NewNoteFragment skips the
     * minimum-height adjustment in onLayout.
     */
    protected EvernoteFragment containingFragment;
    /**
     * Null until setRichText parses markup; while null, getEnml and createShareIntent return null.
     * A parse failure leaves the previous value in place.
     */
    private ContactNoteData contactNoteData;
    /**
     * Built in init for this view's account; package-private so LinkedInInviteClickListener can
     * reach its SocialSearchManager.
     */
    CardscanManager manager;

    /**
     * Created lazily by getViewHelper from the data present at that moment; setRichText with
     * clearCache set drops it so the next access builds a new one.
     */
    private CardscanViewHelper viewHelper;
    /**
     * The FieldTextWatcher currently on the notes field in edit mode, kept so a later rebuild can
     * remove it before adding a new one, which stops watchers from stacking up on that long-lived
     * field.
     */
    private TextWatcher notesFieldWatcher;
    /**
     * A single instance added to every editable field, so any edit anywhere triggers the same
     * save-state refresh.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only a CardscanNoteFragment is told; in any other containing fragment, edits have no
            // effect here.
            if (containingFragment instanceof CardscanNoteFragment) {
                ((CardscanNoteFragment) containingFragment).refreshSaveState();
            }
        }
    };

    /**
     * All three constructors end in init, so the editor layout and the manager exist whatever way
     * the view is inflated.
     */
    public CardscanBizCardView(Context context) {
        super(context);
        init();
    }

    public CardscanBizCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CardscanBizCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Builds a contact intent from the parsed card; null until setRichText has produced data.
     */
    public Intent createShareIntent() {
        if (this.contactNoteData != null) {
            return new ClickActions(getContext()).createContactIntent(this.contactNoteData);
        }
        return null;
    }

    /**
     * Finds the editable text inside a row, first as a regular field text and then as the special
     * notes field. It logs and returns if neither is present, and does nothing for a null row or
     * inside a NoteViewFragment.
     */
    private void attachTextWatcher(View fieldContainer) {
        // don't add it for viewing mode (Note View)
        if (!(containingFragment instanceof NoteViewFragment) && fieldContainer != null) {

            EditText editText = (EditText) fieldContainer.findViewById(R.id.cardscan_viewer_text);
            if (editText == null) {
                editText = (EditText) fieldContainer.findViewById(R.id.cardscan_viewer_notes_special);
                if (editText == null) {
                    LOG.error("couldn't add textwatcher for field", null);
                    return;
                }
            }
            editText.addTextChangedListener(textWatcher);
        }
    }

    private void addExtraButton(View fieldContainer, int drawableId, View.OnClickListener onClickListener) {
        // Each call appends a divider and then an icon to this container, so a phone row ends up
        // divider, call, divider, SMS.
        LinearLayout ll = (LinearLayout) fieldContainer.findViewById(R.id.cardscan_item_extra_buttons);


        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT
        );

        ImageView imageView = new ImageView(getContext());
        // getDimension returns pixels as a float; the cast drops the fraction, so a value of 12.75
        // becomes 12.
        int padding = (int) getResources().getDimension(R.dimen.cardscan_item_padding);


        imageView.setImageResource(drawableId);
        imageView.setLayoutParams(layoutParams);
        imageView.setPadding(padding, 0, padding, 0);
        imageView.setOnClickListener(onClickListener);

        View divider = new View(getContext());
        // A vertical line one pixel wide that spans the row's height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.BOTTOM;
        divider.setLayoutParams(lp);
        divider.setBackgroundColor(getResources().getColor(R.color.cardscan_gray_text));
        ll.addView(divider);
        ll.addView(imageView);
    }


    /**
     * True for any non-empty string, including one made only of spaces.
     */
    private boolean hasText(String value) {
        return value != null && !TextUtils.isEmpty(value);
    }

    /**
     * show company comma if both title and company have content.
     */
    private void updateCompanyCommaVisibility() {
        // Both title and company must have text for the comma between them to show; with only one
        // of them set, it is hidden.
        if (!isFieldEmpty(R.id.cardscan_viewer_title_special) && !isFieldEmpty(R.id.cardscan_viewer_company_special)) {
            findViewById(R.id.cardscan_viewer_comma_special).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.cardscan_viewer_comma_special).setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the attachment by the lower-cased resource hash, so only map keys stored in lower
     * case can match. A null hash or missing attachment gives null, which loadImages treats as no
     * image.
     */
    private Uri findAttachmentUri(Map<String, Attachment> cardImageResources, String cardFrontResource) {
        Uri cardFrontUri = null;
        if (cardFrontResource != null) {
            Attachment cardScanAttachment = cardImageResources.get(cardFrontResource.toLowerCase());
            if (cardScanAttachment != null) {
                cardFrontUri = cardScanAttachment.getUri();
            }
        }
        return cardFrontUri;
    }

    /**
     * Inflates the editor layout into this frame and builds a manager for the account that owns
     * this view.
     */
    private void init() {
        LayoutInflater inflater = ArrayUtils.getInflater(getContext());
        addView(inflater.inflate(R.layout.cardscan_editor, null));
        manager = CardscanManagerHelper.create(getContext(), ViewUtils.accountFor(this));
    }

    /**
     * Clears all rows and rebuilds one per field, in the order getFields returns them. Header and
     * notes views are filled in place rather than as rows.
     */
    private void populateFields(ContactNoteData contactNoteData) {
        final LayoutInflater inflater = ArrayUtils.getInflater(this.getContext());
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.cardscan_viewer_layout);
        linearLayout.removeAllViews();


        for (ContactNoteDataField field : contactNoteData.getFields()) {
            //if we are in viewing mode and this has no value.
            if (viewingMode && (field != null && TextUtils.isEmpty(field.getValue()))) {
                continue;
            }
            final CardscanViewHelper helper = getViewHelper();
            final ContactNoteDataField.ContactNoteDataFieldType fieldType = field.getType();

            // A null layout goes to createFieldView for fields that get no list row of their own
            // here: in viewing mode name, note, company and title go into the fixed header and
            // notes views, and in edit mode LinkedIn and note get none.
            Integer layout;
            if (viewingMode) {
                switch (fieldType) {

                    case LINKEDIN:
                        layout = R.layout.cardscan_viewer_item_linkedin;
                        break;

                    case NAME:
                    case NOTE:
                    case COMPANY:
                    case TITLE:
                        layout = null;
                        break;

                    case PHONE:
                    case MOBILE:
                    case FAX:
                        layout = R.layout.cardscan_viewer_item;
                        break;
                    default:
                        layout = R.layout.cardscan_viewer_item;
                }

            } else {
                switch (fieldType) {


                    case LINKEDIN:
                    case NOTE:
                        layout = null;
                        break;

                    default:
                        layout = R.layout.cardscan_editor_item;
                        break;

                }
            }

            // The label and text ids tell the helper where the field's caption and value go inside
            // the inflated layout.
            final View fieldLayout = helper.createFieldView(
                    inflater, field, layout, R.id.cardscan_viewer_label, R.id.cardscan_viewer_text);
            ClickActions clickActions = new ClickActions(getContext());

            if (viewingMode) {
                switch (field.getType()) {
                    case LINKEDIN:
                        if (hasText(field.getValue())) {
                            String linkedInProfileUrl = field.getValue();

                            // The LinkedIn row starts hidden; AttachmentLoadListener receives the
                            // row and the profile URL when the fetch reports back.
                            fieldLayout.setVisibility(View.GONE);
                            manager.getSocialSearchManager().fetchProfile(linkedInProfileUrl, new AttachmentLoadListener(this, fieldLayout, linkedInProfileUrl));

                        }
                        break;

                    case EMAIL:
                        if (hasText(field.getValue())) {
                            addExtraButton(fieldLayout, R.drawable.vd_email_ic, clickActions.createEmailAction(field.getValue()));
                        }
                        break;
                    case ADDRESS:
                        if (hasText(field.getValue())) {
                            addExtraButton(fieldLayout, R.drawable.vd_location_ic, clickActions.createLocationAction(field.getValue()));
                        }
                        break;

                    case PHONE:
                    case MOBILE:
                    case FAX:
                        // Phone, mobile and fax all get a call button; only phone and mobile also
                        // get an SMS button.
                        if (hasText(field.getValue())) {
                            addExtraButton(fieldLayout, R.drawable.vd_phone_ic, clickActions.createCallAction(field.getValue()));
                            if (field.getType() != ContactNoteDataField.ContactNoteDataFieldType.FAX) {
                                addExtraButton(fieldLayout, R.drawable.vd_sms_ic, clickActions.createSmsAction(field.getValue()));
                            }
                        }
                        break;
                    // Title and company each reveal the header and recheck the comma, so the comma
                    // appears once both are set, whichever comes first in the field list.
                    case TITLE:
                        showNameField();
                        ((TextView) findViewById(R.id.cardscan_viewer_title_special)).setText(field.getValue());
                        updateCompanyCommaVisibility();
                        break;
                    case NAME:
                        if (hasText(field.getValue())) {
                            showNameField();
                            ((TextView) findViewById(R.id.cardscan_viewer_name_special)).setText(field.getValue());
                        }
                        break;

                    // In viewing mode the notes field shows the text but cannot be edited.
                    case NOTE:
                        TextView notesField = (TextView) findViewById(R.id.cardscan_viewer_notes_special);
                        notesField.setText(field.getValue());
                        notesField.setEnabled(false);
                        attachTextWatcher(notesField);
                        break;
                    case COMPANY:
                        showNameField();
                        ((TextView) findViewById(R.id.cardscan_viewer_company_special)).setText(field.getValue());
                        updateCompanyCommaVisibility();
                        break;
                    case URL:
                        if (hasText(field.getValue())) {
                            addExtraButton(fieldLayout, R.drawable.vd_gps_ic, clickActions.createGpsAction(field.getValue()));
                        }
                        break;
                }
            } else {
                switch (field.getType()) {

                    // Editing a name hides the combined name/title header; the field still gets an
                    // editable row below.
                    case NAME:
                        // Special case: hide this field. Since the name and title are displayed together but
                        // represent different contact fields, we hide this field but still add it
                        // to the viewer (needed for saving / extracting values).
                        findViewById(R.id.cardscan_viewer_namefield_special).setVisibility(View.GONE);
                        break;
                    case NOTE:

                        TextView notesField = (TextView) findViewById(R.id.cardscan_viewer_notes_special);
                        // The old watcher is removed before the new text is set, so it neither
                        // records the loaded value nor keeps firing alongside the new one.
                        if (notesFieldWatcher != null) {
                            notesField.removeTextChangedListener(notesFieldWatcher);
                        }
                        notesField.setText(field.getValue());
                        notesField.setEnabled(true);
                        // this should technically never be null, just making it safe.
                        List<CardscanViewHelper.NoteFieldEntry> noteFields = getViewHelper().getFieldEntries(ContactNoteDataField.ContactNoteDataFieldType.NOTE);
                        CardscanViewHelper.NoteFieldEntry entry = null;
                        if (noteFields != null && !noteFields.isEmpty()) {
                            entry = noteFields.get(0);
                        }
                        notesFieldWatcher = new FieldTextWatcher(getViewHelper(), field, entry);
                        notesField.addTextChangedListener(notesFieldWatcher);
                        // Removing the shared watcher before attachTextWatcher adds it again
                        // leaves exactly one registration, however many times the fields are
                        // rebuilt.
                        notesField.removeTextChangedListener(textWatcher);
                        attachTextWatcher(notesField);
                        break;
                }
            }
            // Every built row gets the shared watcher; rows without an editable text are logged
            // and skipped inside attachTextWatcher.
            attachTextWatcher(fieldLayout);
            if (fieldLayout != null) {
                linearLayout.addView(fieldLayout);
            }
        }

        // Applied after the loop so the notes field follows the mode even when the card has no
        // NOTE field.
        TextView notesField = (TextView) findViewById(R.id.cardscan_viewer_notes_special);
        notesField.setEnabled(!viewingMode);
        notesField.setFocusable(!viewingMode);
        notesField.setFocusableInTouchMode(!viewingMode);
    }

    /**
     * The profile picture is replaced only for a non-null URI, so a missing one leaves any earlier
     * image. A null front or back URI hides that card view, but the remembered field keeps its old
     * value.
     */
    private void loadImages(Uri profileUri, Uri uri, Uri uri2) {
        ImageView pictureView = (ImageView) findViewById(R.id.cardscan_profile_picture);
        if (profileUri != null) {
            this.profileUri = profileUri;
            pictureView.setImageURI(profileUri);
        }

        ImageView imageView1 = (ImageView) findViewById(R.id.cardscan_bizcard_view);
        if (uri != null) {
            this.cardFrontUri = uri;
            imageView1.setImageURI(this.cardFrontUri);
            CardscanViewHelper.adjustImageView(imageView1, this.cardFrontUri);
            imageView1.setOnClickListener(new ImageClickListener(this));
            // SVG card images switch this view to a software layer.
            if (SvgDetector.isSvg(getContext(), this.cardFrontUri)) {
                imageView1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            imageView1.setVisibility(View.VISIBLE);
        } else {
            imageView1.setVisibility(View.GONE);
        }

        // Add the second card scan to the view too.
        ImageView imageView2 = (ImageView) findViewById(R.id.cardscan_bizcard_back_view);
        if (uri2 != null) {
            this.cardBackUri = uri2;
            imageView2.setImageURI(this.cardBackUri);
            CardscanViewHelper.adjustImageView(imageView2, this.cardBackUri);
            imageView2.setOnClickListener(new ImageClickListener(this));
            if (SvgDetector.isSvg(getContext(), this.cardBackUri)) {
                imageView2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            imageView2.setVisibility(View.VISIBLE);
        } else {
            imageView2.setVisibility(View.GONE);
        }
    }

    private void showNameField() {
        findViewById(R.id.cardscan_viewer_namefield_special).setVisibility(View.VISIBLE);
    }

    /**
     * ENML representation of this card.
     */
    public String getEnml() {
        if (contactNoteData == null) {
            return null;
        }
        try {
            return manager.convertToEnml(contactNoteData);
        } catch (RuntimeException e) {
            LOG.error("getENML()", e);
            return null;
        }
    }

    /**
     * The helper is built once from the current data; later data reaches it through updateData.
     */
    protected CardscanViewHelper getViewHelper() {
        if (viewHelper == null) {
            viewHelper = new CardscanViewHelper(this.getContext(), contactNoteData);
        }
        return viewHelper;
    }

    /**
     * Reads the keys written by saveState. The mode is set before setRichText so the rows are
     * built for the saved mode. No attachment map is passed, so the images come from the restored
     * URIs, and the fragment is told through its text-set callback when the fields are done.
     */
    public void restoreState(Bundle savedInstanceState, CardscanNoteFragment cardscanNoteFragment) {

        // The front URI is checked for null; the back and profile URIs are checked by key
        // presence.
        String uri1 = savedInstanceState.getString("carduri");
        if (uri1 != null) {
            cardFrontUri = Uri.parse(uri1);
        }

        if (savedInstanceState.containsKey("cardbackuri")) {
            cardBackUri = Uri.parse(savedInstanceState.getString("cardbackuri"));
        }

        if (savedInstanceState.containsKey("profileuri")) {
            profileUri = Uri.parse(savedInstanceState.getString("profileuri"));
        }


        setViewingMode(savedInstanceState.getBoolean("cardscanviewing"));

        setRichText(savedInstanceState.getString("cardscanContent"), null, cardscanNoteFragment);
    }

    /**
     * Checks to see if a textview field representing a piece of data on this viewer is empty.
     */
    public boolean isFieldEmpty(int targetFieldId) {
        TextView tv = ((TextView) findViewById(targetFieldId));
        if (tv == null) {
            return true;
        } else {
            return TextUtils.isEmpty(tv.getText());
        }
    }

    /**
     * The conversion runs first, so if it throws a RuntimeException (for example with no parsed
     * data) none of the keys are written, and restoreState later reads the mode as false. The
     * return value is null on both paths.
     */
    protected Parcelable saveState(Bundle bundle) {
        try {
            bundle.putString("cardscanContent", manager.convertToEnml(contactNoteData));
            bundle.putBoolean("cardscanviewing", viewingMode);


            if (cardFrontUri != null) {
                bundle.putString("carduri", cardFrontUri.toString());
            }
            if (cardBackUri != null) {
                bundle.putString("cardbackuri", cardBackUri.toString());
            }
            if (profileUri != null) {
                bundle.putString("profileuri", profileUri.toString());
            }

        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // give the content container the height of the view that this is contained within.
        if (changed && !(containingFragment instanceof NewNoteFragment)) {
            final int parentHeight = ((View) getParent()).getHeight();
            if (containerHeight != parentHeight) {

                // apply the new minimum height after this layout pass.
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (CardscanBizCardView.this) {
                            // Checked again because several layout passes can post before any
                            // runnable runs. For example, two passes seeing a parent height of 800
                            // both post; the first sets 800, and the second finds it equal and
                            // does nothing.
                            if (containerHeight != parentHeight) {
                                containerHeight = parentHeight;
                                findViewById(R.id.biz_card_content_container).setMinimumHeight(parentHeight);
                                LOG.debug("onLayout(): setMinimumHeight to " + parentHeight, null);
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * Must be set before setRichText, since populateFields and its watchers test this fragment's
     * type.
     */
    public void setContainingFragment(EvernoteFragment containingFragment) {
        this.containingFragment = containingFragment;
    }

    /**
     * Keeps the cached view helper and updates it with the new data.
     */
    public void setRichText(CharSequence charSequence, Map<String, Attachment> cardImageResources, RichTextComposer.TextSetListener callback) {
        setRichText(charSequence, cardImageResources, callback, false);
    }

    public void setViewingMode(boolean viewingMode) {
        this.viewingMode = viewingMode;
    }

    /**
     * Parses the markup with a newly created manager, refreshes the helper, rebuilds the rows,
     * runs the callback and then loads images. On an XmlPullParserException the fields are left as
     * they were, but the callback still runs and images still load.
     */
    public void setRichText(CharSequence charSequence, Map<String, Attachment> cardImageResources, RichTextComposer.TextSetListener callback, boolean clearCache) {

        try {

            contactNoteData = CardscanManagerHelper.create(getContext(), ViewUtils.accountFor(this)).parseContactNoteData(charSequence.toString());

            if (clearCache) {
                viewHelper = null;
            }
            // updateData and prepareFields must run before populateFields, which reads the
            // helper's field entries.
            getViewHelper().updateData(contactNoteData);
            getViewHelper().prepareFields(getContext(), contactNoteData);
            populateFields(contactNoteData);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        // Runs whether or not parsing succeeded.
        if (callback != null) {
            callback.onTextSet();
        }

        // check if we use new hash method, or old uri method.
        if (contactNoteData == null || cardImageResources == null || contactNoteData.getCardImageResourceHashes().isEmpty()) {
            loadImages(profileUri, cardFrontUri, cardBackUri);
            return;
        }

        // The first hash in the collection's iteration order is the front and the second, if any,
        // the back; for hashes a, b and c, c is not shown.
        Iterator<String> iterator = contactNoteData.getCardImageResourceHashes().iterator();

        final String profileResource = contactNoteData.getProfileImageResourceHash();
        final String cardFrontResource = iterator.next();
        final String cardBackResource = iterator.hasNext() ? iterator.next() : null;

        // Each hash that is null or not in the map gives null, which hides that card image or
        // leaves the profile picture unchanged.
        Uri profileAttUri = findAttachmentUri(cardImageResources, profileResource);
        Uri cardFrontAttUri = findAttachmentUri(cardImageResources, cardFrontResource);
        Uri cardBackAttUri = findAttachmentUri(cardImageResources, cardBackResource);

        loadImages(profileAttUri, cardFrontAttUri, cardBackAttUri);

    }
}
