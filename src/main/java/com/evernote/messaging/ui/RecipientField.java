/*
 * A recipient picker view: typed text in the bubble field is passed to per-provider suggestion
 * adapters, and a SectionAdapter combines their results in the list below. Choosing a suggestion,
 * or typing an email or phone number, adds a RecipientItem to the recipients list that the bubble
 * field shows. The selectedUserIds set is shared by every adapter and is rebuilt from recipients
 * before each filter or focus gain. The constructor must create the adapters before addSections
 * wires them by provider type. The debouncer exists only while the view is attached to a window.
 */
package com.evernote.messaging.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evernote.adapter.SectionAdapter;
import com.evernote.adapter.SectionAdapter.SectionHeader;
import logging.Logger;
import com.evernote.help.DebouncedWorker;
import com.evernote.messaging.RecipientAdapter;
import com.evernote.messaging.ContactEntry;
import com.evernote.messaging.recipient.RecipientItem;
import com.evernote.messaging.recipient.provider.RecipientProviderType;
import com.evernote.thrift.types.Contact;
import com.evernote.api.type.ContactType;
import com.evernote.ui.bubblefield.BubbleField;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.util.PhoneUtils;
import com.evernote.util.ViewUtils;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RecipientField extends RelativeLayout {

    static {
        // LOG is assigned in this static block, ahead of its declaration; a static final field may
        // be assigned by its simple name here.
        String str = RecipientField.class.getSimpleName();
        LOG = new Logger(str, null);
    }
    protected static final Logger LOG;
    protected BubbleField<RecipientItem> bubbleField;
    protected ListView suggestionList;
    protected TextWatcher textWatcher;
    protected DebouncedWorker<String> debouncer;
    /**
     * Set to true as soon as recipients holds more than one item; no shown code sets it back to
     * false, so later removals keep it true.
     */
    protected boolean multiRecipient;
    /**
     * This one set instance is passed to every adapter's constructor, so clearing and refilling it
     * in syncSelectedUserIds changes what all adapters see.
     */
    private final Set<Integer> selectedUserIds = new HashSet();
    /**
     * Filled by addSections with one entry per provider type, including null values for types with
     * no adapter; updateSuggestions looks up each type here.
     */
    protected Map<RecipientProviderType, RecipientSuggestionSource> adapterByType = new HashMap();
    /**
     * initViews gives this same list to bubbleField.setItems, so it is only changed in place
     * (clear, add, remove) and then followed by bubbleField.refresh.
     */
    protected List<RecipientItem> recipients = new ArrayList();
    private boolean showRecent = true;
    /**
     * Value 1 picks the modal layout and wires the dismiss button; it is read from attributes
     * before the layout is inflated.
     */
    private int mode = 0;
    protected boolean allowFreeText;
    protected RecipientAdapter recipientAdapter;
    protected ActivityListener activityListener;
    private RecipientListAdapter relatedAdapter;
    private RecipientListAdapter threadAdapter;
    private RecipientListAdapter profileAdapter;
    private RecipientListAdapter identityAdapter;
    private RecipientListAdapter emailAdapter;
    private RecipientListAdapter phoneAdapter;
    /**
     * Top-level list adapter: it holds provider adapters for headerless sections directly, and one
     * nested SectionAdapter for each headered section.
     */
    protected SectionAdapter sectionAdapter;

    /**
     * Each call site null-checks activityListener, so the host may leave it unset.
     */
    public interface ActivityListener {
        void onCompletionRequested();

        void onContactSelected(ContactEntry contact);

        void onInputFocusChanged(boolean hasFocus);

        void onRecipientRemoved(RecipientItem item);

        void onRecipientsAdded(List<RecipientItem> items);

        void onSuggestionsVisibilityChanged(boolean visible);
    }

    /**
     * A header of null means the providers are added straight into the top-level adapter with no
     * heading row.
     */
    protected static class Section {
        public SectionAdapter.SectionHeader header;
        public List<RecipientProviderType> providers;

        public Section(List<RecipientProviderType> providers) {
            this.providers = providers;
            this.header = null;
        }

        public Section(List<RecipientProviderType> providers, SectionAdapter.SectionHeader header) {
            this.providers = providers;
            this.header = header;
        }
    }

    /**
     * The end bubble shows only while there is exactly one recipient and there have never been
     * two; e.g. add A, add B, remove B leaves one recipient but no end bubble. Each call also
     * clears the typed text.
     */
    private void updateEndBubble() {
        if (this.recipients.size() > 1) {
            this.multiRecipient = true;
        }
        this.bubbleField.setShowEndBubble(!this.multiRecipient && this.recipients.size() == 1);
        this.bubbleField.getEditText().setText("");
    }

    /**
     * Indexes in the top-level adapter are given in order. A headered section takes one index,
     * named "merge" plus the next index, for its nested adapter, and its providers get child
     * indexes from 0. Each provider in a headerless section takes its own top-level index. With
     * showRecent true and both top adapters present, the top section uses 0 and 1, "merge3" sits
     * at 2 and "merge4" at 3.
     */
    private void addSections(Context context) {
        int i = 0;
        for (Section section : buildSections(context)) {
            SectionAdapter sa = null;
            if (section.header != null) {
                sa = new SectionAdapter(context);
                int nextIndex = i + 1;
                this.sectionAdapter.addSection(i, "merge" + nextIndex, section.header, sa);
                i = nextIndex;
            }
            int childIndex = 0;
            for (RecipientProviderType type : section.providers) {
                BaseAdapter adapter = null;
                // Provider types are matched by ordinal; types without a case get no adapter
                switch (type.ordinal()) {
                    case 0:
                        adapter = this.identityAdapter;
                        break;
                    case 1:
                        adapter = this.threadAdapter;
                        break;
                    case 2:
                        adapter = this.profileAdapter;
                        break;
                    case 4:
                        adapter = this.emailAdapter;
                        break;
                    case 5:
                        adapter = this.phoneAdapter;
                        break;
                    case 6:
                        // The recipient adapter is capped at five rows before it is added.
                        this.recipientAdapter.setMaxItems(5);
                        adapter = this.recipientAdapter;
                        break;
                    case 7:
                        adapter = this.relatedAdapter;
                        break;
                }
                ((Map) this.adapterByType).put(type, adapter);
                if (adapter != null) {
                    if (sa != null) {
                        sa.addSection(childIndex, type.name(), null, adapter);
                        childIndex++;
                    } else {
                        SectionAdapter sectionAdapter = this.sectionAdapter;
                        int nextIndex = i + 1;
                        String name = type.name();
                        sectionAdapter.addSection(i, name, null, adapter);
                        i = nextIndex;
                    }
                }
            }
        }
    }

    public RecipientField(Context context) {
        this(context, null);
    }

    /**
     * Attribute index 0 is mode, 1 is showRecent and 2 is allowFreeText. Mode must be known before
     * inflation, because getLayoutResource reads it.
     */
    public RecipientField(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mode = 0;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RecipientField);
            this.mode = ta.getInt(0, 0);
            this.allowFreeText = ta.getBoolean(2, false);
            this.showRecent = ta.getBoolean(1, true);
            ta.recycle();
        }
        ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(getLayoutResource(), this, true);
        initViews();
        if (this.mode == 1) {
            findViewById(R.id.dismiss).setOnClickListener(new DismissClickListener(this));
        }
        // In the layout editor no adapters or loader thread are created, so sectionAdapter stays
        // null there; the input listeners below are still attached.
        if (!isInEditMode()) {
            try {
                // Every adapter must exist before addSections reads these fields, or its provider
                // type would be mapped to null.
                this.recipientAdapter = new RecipientAdapter(context, ViewUtils.accountFor(this), this.selectedUserIds);
                this.relatedAdapter = new RecipientListAdapter(context, RecipientProviderType.RelatedPeople, this.selectedUserIds, getItemLayoutResource());
                this.threadAdapter = new RecipientListAdapter(context, RecipientProviderType.ThreadParticipants, this.selectedUserIds, getItemLayoutResource());
                this.profileAdapter = new RecipientListAdapter(context, RecipientProviderType.UserProfiles, this.selectedUserIds, getItemLayoutResource());
                this.identityAdapter = new RecipientListAdapter(context, RecipientProviderType.Identities, this.selectedUserIds, getItemLayoutResource());
                this.emailAdapter = new RecipientListAdapter(context, RecipientProviderType.EmailContacts, this.selectedUserIds, getItemLayoutResource());
                this.phoneAdapter = new RecipientListAdapter(context, RecipientProviderType.PhoneContacts, this.selectedUserIds, getItemLayoutResource());
                this.sectionAdapter = new SectionAdapter(context);
                addSections(context);
                this.sectionAdapter.setNotifyOnChange(true);
                setSuggestionAdapter(this.sectionAdapter);
            } catch (Exception e) {
                LOG.error("Failed to init class", e);
                throw e;
            }
            // Started only after all adapters are wired into sectionAdapter.
            new RecipientLoaderThread(this).start();
        }
        this.bubbleField.getEditText().setOnFocusChangeListener(new InputFocusListener(this));
        this.bubbleField.addListener(new SharingProviderComponent(this));
        this.bubbleField.setActionListener(new BubbleActionListener(this));
        this.bubbleField.setOnKeyListener(new InputKeyListener(this));
        this.bubbleField.setOnEditorActionListener(new InputEditorActionListener(this));
        setSuggestionClickListener(new SuggestionClickListener(this));
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    /**
     * Called from the constructor, so an override runs before a subclass's own field initializers.
     */
    protected int getItemLayoutResource() {
        return R.layout.message_recipient_item;
    }

    /**
     * Runs from the constructor right after inflation; every later bubbleField or suggestionList
     * access depends on it.
     */
    protected void initViews() {
        this.bubbleField = (BubbleField) findViewById(R.id.messaging_recipients);
        this.bubbleField.setTextHint(getResources().getString(R.string.enter_name_or_email));
        this.bubbleField.registerBubbleId(R.id.bubble_field_end);
        this.bubbleField.registerBubbleId(R.id.bubble);
        this.bubbleField.setBubbleLayoutResource(R.layout.bubble_item_contact);
        this.bubbleField.setEndBubble(R.layout.bubble_item_add);
        this.bubbleField.setItems(this.recipients);
        // Forty density-independent pixels, converted to pixels for setHeight.
        this.bubbleField.getEditText().setHeight(DisplayUtils.dpToPx(40.0F));
        this.bubbleField.getEditText().setBackgroundResource(R.drawable.edit_text_padding_hack);
        this.suggestionList = (ListView) findViewById(R.id.lst_recipient_suggestions);
    }

    /**
     * Filtering happens in two phases. First each adapter filters on the calling thread and
     * reports whether its results changed. If any did, a posted runnable commits every adapter's
     * results, refreshes the list, and then posts again to run onPostSuggestions and select the
     * first row.
     */
    protected void updateSuggestions(String filter, boolean forceOnPostExecute) {
        // Rebuilt first so the adapters filter against the current recipients.
        syncSelectedUserIds();
        ViewUtils.accountFor(this).nameFormatter().refresh();
        boolean changed = false;
        // Sections are rebuilt on every call and share buildSections with addSections, so each
        // type maps to the adapter that addSections stored for it.
        for (Section section : buildSections(getContext())) {
            for (RecipientProviderType type : section.providers) {
                RecipientSuggestionSource snapshot = this.adapterByType.get(type);
                if (snapshot != null) {
                    // The non-short-circuit |= makes sure every adapter is filtered, even after an
                    // earlier one has reported a change.
                    changed |= snapshot.filter(filter, forceOnPostExecute, this.recipients);
                }
            }
        }
        if (changed) {
            post(new Runnable() {
                @Override
                public void run() {
                    for (Section section : RecipientField.this.buildSections(RecipientField.this.getContext())) {
                        for (RecipientProviderType type : section.providers) {
                            RecipientSuggestionSource snapshot = RecipientField.this.adapterByType.get(type);
                            if (snapshot != null) {
                                snapshot.commitResults(false);
                            }
                        }
                    }
                    RecipientField.LOG.debug("notifyDataSetChanged", null);
                    RecipientField.this.sectionAdapter.notifyDataSetChanged();
                    // Posted again so selection runs after the work already queued behind the
                    // data-change notice.
                    RecipientField.this.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                RecipientField.this.onPostSuggestions();
                                RecipientField.this.setSuggestionSelection(0);
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Returns a new list on each call in a fixed order: related people and identities with no
     * header, then recent threads (only when showRecent is true), then the other contact providers
     * under one header.
     */
    protected List<Section> buildSections(Context context) {
        List<Section> sections = new ArrayList();
        List<RecipientProviderType> top = new ArrayList();
        top.add(RecipientProviderType.RelatedPeople);
        top.add(RecipientProviderType.Identities);
        sections.add(new Section(top));
        if (this.showRecent) {
            List<RecipientProviderType> threads = new ArrayList();
            threads.add(RecipientProviderType.ExistingThreads);
            sections.add(new Section(threads, new SectionHeader(context.getString(R.string.recent_threads_header))));
        }
        List<RecipientProviderType> other = new ArrayList();
        other.add(RecipientProviderType.ThreadParticipants);
        other.add(RecipientProviderType.UserProfiles);
        other.add(RecipientProviderType.NoteStore);
        other.add(RecipientProviderType.EmailContacts);
        other.add(RecipientProviderType.PhoneContacts);
        sections.add(new Section(other, new SectionHeader(context.getString(R.string.other_chat_contacts), true)));
        return sections;
    }

    public String getEnteredText() {
        return this.bubbleField.getText().toString();
    }

    protected int getLayoutResource() {
        return this.mode == 1 ? R.layout.message_recipient_field_modal : R.layout.message_recipient_field;
    }

    /**
     * Returns the live list, not a copy; changes made through it skip the bubble refresh and the
     * listener callbacks.
     */
    public List<RecipientItem> getRecipients() {
        return this.recipients;
    }

    /**
     * With no text, focus moves to the next view below (130 is View.FOCUS_DOWN). Otherwise the
     * text is first parsed as an email or phone number. If that returns false and the list has
     * exactly one row, that row is used. A RecipientItem is added unless its provider disables it,
     * in which case the text is just cleared. A List row adds all of its items.
     */
    protected void commitPending() {
        if (this.bubbleField.getText().length() == 0) {
            View nextFocus = focusSearch(130);
            if (nextFocus != null) {
                nextFocus.requestFocus();
            }
        } else if (!commitText() && this.sectionAdapter.getCount() == 1) {
            Object item = this.sectionAdapter.getItem(0);
            RecipientItem rit;
            if (item instanceof RecipientItem) {
                rit = (RecipientItem) item;
                if (!rit.mProvider.isDisabled(rit)) {
                    addRecipient(rit);
                    return;
                } else {
                    this.bubbleField.getEditText().setText("");
                    return;
                }
            } else if (item instanceof List) {
                addRecipients((List) item);
                updateEndBubble();
            }
        }
    }

    protected boolean isSuggestionListFocused() {
        return this.suggestionList.hasFocus();
    }

    /**
     * Shown whenever there is any text; unlike setSuggestionsVisible, this does not notify the
     * activity listener.
     */
    protected void updateSuggestionVisibility(Editable text) {
        this.suggestionList.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Gaining focus resyncs the selected ids and shows suggestions only when text is present.
     * Losing focus to the suggestion list keeps it open. Any other loss of focus hides the list
     * and commits leftover text in a later posted runnable.
     */
    protected void handleFocusChange(View ignored, boolean hasFocus) {
        if (hasFocus) {
            syncSelectedUserIds();
            setSuggestionsVisible(!TextUtils.isEmpty(this.bubbleField.getText().toString()));
        } else if (!isSuggestionListFocused()) {
            setSuggestionsVisible(false);
            post(new Runnable() {
                @Override
                public void run() {
                    RecipientField.this.commitText();
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Created on attach and dropped on detach, so any caller must null-check it. Its work runs
        // updateSuggestions with forceOnPostExecute set to false.
        this.debouncer = new DebouncedWorker<String>(100, true) {
            @Override
            public void doWork(String data) {
                RecipientField.this.updateSuggestions(data, false);
            }
        };
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.debouncer != null) {
            this.debouncer.cancel();
            this.debouncer = null;
        }
    }

    public void refreshInput() {
        this.bubbleField.getText();
    }

    /**
     * Hands the thread contacts to the recipient adapter only; recipients is not changed.
     */
    public void addContacts(List<ContactEntry> contacts) {
        this.recipientAdapter.setThreads(contacts);
    }

    /**
     * Removes by equals from the shared list. The adapter's has-recipients flag is cleared only
     * when the list becomes empty. updateEndBubble also clears the typed text, and the listener is
     * told last.
     */
    protected void removeRecipient(RecipientItem rit) {
        this.recipients.remove(rit);
        this.bubbleField.refresh(true);
        if (this.recipients.isEmpty()) {
            this.recipientAdapter.setHasRecipients(false);
        }
        updateEndBubble();
        if (this.activityListener != null) {
            this.activityListener.onRecipientRemoved(rit);
        }
    }

    /**
     * The provider gets the first chance: if onItemSelected returns true, it has handled the
     * selection and nothing is added. An item with no provider is always passed on to
     * addRecipients.
     */
    public void addRecipient(RecipientItem recipient) {
        if (recipient.mProvider == null || !recipient.mProvider.onItemSelected(recipient, this.activityListener)) {
            List<RecipientItem> contacts = new ArrayList(1);
            contacts.add(recipient);
            addRecipients(contacts);
            updateEndBubble();
        }
    }

    /**
     * Items already present, compared by contains, are skipped. The listener is called once with
     * only the new items; e.g. current [A] plus input [A, B] adds B and reports [B]. Null or empty
     * input does nothing.
     */
    private void addRecipients(List<RecipientItem> recipients) {
        List<RecipientItem> added = new ArrayList();
        if (recipients != null && !recipients.isEmpty()) {
            for (RecipientItem rit : recipients) {
                if (!this.recipients.contains(rit)) {
                    this.recipients.add(rit);
                    added.add(rit);
                    this.bubbleField.refresh(true);
                    this.recipientAdapter.setHasRecipients(true);
                }
            }
            if (this.activityListener != null && !added.isEmpty()) {
                this.activityListener.onRecipientsAdded(added);
            }
        }
    }

    public void setActivityInterface(ActivityListener l) {
        this.activityListener = l;
    }

    /**
     * The guid is used as the filter text for the related-people adapter, under that adapter's
     * monitor, so it cannot overlap other code synchronized on the same adapter.
     */
    public void setContextGuid(String guid) {
        RecipientListAdapter recipientListAdapter = this.relatedAdapter;
        List<RecipientItem> list = this.recipients;
        synchronized (recipientListAdapter) {
            recipientListAdapter.filter(guid, false, list);
        }
    }

    public void setImeOptions(int options) {
        this.bubbleField.setImeOptions(options);
    }

    /**
     * Replaces the contents in place so the bubble field keeps the same list. A null list only
     * clears it. Items are built from contact type, id, name and photo URL, and no listener
     * callback is made.
     */
    public void setRecipients(List<Contact> contacts) {
        this.recipients.clear();
        if (contacts != null) {
            for (Contact contact : contacts) {
                RecipientItem rit = new RecipientItem();
                rit.mContactType = ContactType.findByValue(contact.getType().getValue());
                rit.mContactId = contact.getId();
                rit.mName = contact.getName();
                rit.mPhotoUrl = contact.getPhotoUrl();
                this.recipients.add(rit);
            }
        }
        this.bubbleField.refresh(true);
        setSuggestionsVisible(false);
        updateEndBubble();
    }

    /**
     * A user id of 0 is treated as none and skipped; the set drops repeated ids.
     */
    protected void syncSelectedUserIds() {
        this.selectedUserIds.clear();
        for (RecipientItem rit : this.recipients) {
            if (rit.mUserId != 0) {
                this.selectedUserIds.add(Integer.valueOf(rit.mUserId));
            }
        }
    }

    /**
     * Passes discardBad as true, so text with no separator is still tried as a whole.
     */
    public boolean commitText() {
        return parseAndAddText(this.bubbleField.getText().toString(), true);
    }

    public boolean parseAndAddText(String inputStr, boolean discardBad) {
        if (inputStr == null) {
            return false;
        }
        int end = -1;
        for (int i = 0; i < inputStr.length(); i++) {
            char c = inputStr.charAt(i);
            if (c == ',' || c == ';' || c == ' ') {
                end = i;
                break;
            }
        }
        if (end >= 0) {
            inputStr = inputStr.subSequence(0, end).toString();
        } else if (!discardBad) {
            inputStr = null;
        }
        if (TextUtils.isEmpty(inputStr)) {
            LOG.debug("No extra text in field", null);
            return false;
        } else if (Patterns.EMAIL_ADDRESS.matcher(inputStr).matches()) {
            addRecipient(new RecipientItem(RecipientProviderType.EmailContacts.getProvider(), inputStr, inputStr, ContactType.EMAIL));
            return true;
        } else if (PhoneUtils.isPhoneNumber(inputStr)) {
            addRecipient(new RecipientItem(RecipientProviderType.PhoneContacts.getProvider(), inputStr, inputStr, ContactType.SMS));
            return false;
        } else {
            LOG.debug("Extra text wasn't an email", null);
            return false;
        }
    }

    protected void setSuggestionAdapter(ListAdapter adapter) {
        this.suggestionList.setAdapter(this.sectionAdapter);
    }

    /**
     * Hook run on the UI thread after suggestions are committed and before the first row is
     * selected; empty by default.
     */
    protected void onPostSuggestions() {
    }

    protected void setSuggestionClickListener(AdapterView.OnItemClickListener listener) {
        this.suggestionList.setOnItemClickListener(listener);
    }

    protected void setSuggestionSelection(int index) {
        this.suggestionList.setSelection(index);
    }

    /**
     * 0 and 8 are View.VISIBLE and View.GONE; the listener is told of every call, even when the
     * visibility does not change.
     */
    protected void setSuggestionsVisible(boolean visible) {
        this.suggestionList.setVisibility(visible ? 0 : 8);
        if (this.activityListener != null) {
            this.activityListener.onSuggestionsVisibilityChanged(visible);
        }
    }
}
