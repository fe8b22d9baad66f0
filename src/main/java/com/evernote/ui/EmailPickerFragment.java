/*
 * Shows the device's contacts that have an email address in a list, filters them as the user
 * types, and returns the tapped contact to the host activity as the fragment's result.
 * onCreateView wires up the search field, the list and the adapter, shows a progress dialog and
 * starts the first query; each later text change calls updateAdapter again. updateAdapter queries
 * the contacts provider on a new background thread and passes the cursor to the main thread. There
 * a generation counter decides whether the cursor replaces the adapter's cursor or is closed as
 * stale. The adapter reads names and emails straight from that cursor and wraps rows in
 * EmailContact objects, which are parcelable so they can travel in the result intent.
 */
package com.evernote.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.phone.Contacts;
import com.evernote.util.DeviceUtil;
import account.KeyboardUtils;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.List;

public class EmailPickerFragment extends EvernoteFragment implements TouchInterceptListener {
    protected static final Logger2 LOG = Logger2.forClass(EmailPickerFragment.class);
    private ViewGroup rootView = null;
    private InterceptableRelativeLayout baseLayout = null;
    private ListView listView = null;
    protected ContactCursorAdapter adapter = null;
    private EditText searchField = null;
    private int searchVisibility = View.VISIBLE;
    private ViewGroup buttonContainer = null;
    private Button cancelButton = null;

    private EditText externalSearchField = null;

    /**
     * Counts updateAdapter calls. Each query remembers the value it started with, and only a
     * result whose value still matches is shown. The increment and the comparison both run on the
     * main thread, and onDestroy bumps the counter so that no late result is swapped in.
     */
    private int queryGeneration = 0;

    /**
     * Told after each fresh cursor has been swapped into the adapter, on the main thread; stale or
     * null results do not notify them.
     */
    protected List<DataChangeListener> listeners = new ArrayList<DataChangeListener>();

    /**
     * contains and remove use EmailContact.equals, so two rows with the same name and email count
     * as one contact.
     */
    protected ArrayList<EmailContact> selectedContacts = new ArrayList<EmailContact>();
    /**
     * Set only when a contact is added, and not cleared when one is removed.
     */
    protected EmailContact lastSelectedContact = null;

    public interface DataChangeListener {
        void onDataChanged();
    }

    public void addListener(DataChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Returns 0 before onCreateView has built the adapter, and also until the first query has
     * delivered a cursor.
     */
    public int getContactCount() {
        int count = 0;
        if (this.adapter != null) {
            count = this.adapter.getCount();
        }
        return count;
    }

    /**
     * Returns false, so the touch is not consumed and still reaches the list, which can scroll or
     * select.
     */
    @Override
    public boolean onTouchIntercept(MotionEvent event) {
        // if the event is over the list view, dismiss the keyboard
        Rect scrollBounds = new Rect();
        int[] scrollLocation = new int[2];
        baseLayout.getLocationInWindow(scrollLocation);
        listView.getGlobalVisibleRect(scrollBounds);
        // The global rectangle is shifted up by the base layout's window y so it can be compared
        // with the event's coordinates; only the vertical offset is subtracted. For example, a
        // layout at window y 200 and a list spanning global y 300 to 900 give a band from 100 to
        // 700.
        scrollBounds.offset(0, -scrollLocation[1]);
        if (scrollBounds.contains((int) event.getX(), (int) event.getY())) {
            KeyboardUtils.hideKeyboard(
                    activity,
                    searchField.getApplicationWindowToken(),
                    0);
        }
        return false;
    }

    /**
     * Must be called before onCreateView, because the shared text watcher is attached to this
     * field only there.
     */
    public void setExternalSearchField(EditText searchField) {
        this.externalSearchField = searchField;
    }

    @Override
    public int getDialogId() {
        return 1350;
    }

    /**
     * Builds only the loading dialog with id 1351; any other id gives null.
     */
    @Override
    public Dialog buildDialog(int id) {
        Dialog dialog = null;
        final Activity context = activity;
        if (id == 1351) {
            LOG.debug("Showing PROGRESS dialog", null);
            ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(activity.getString(R.string.loading_contacts));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            // Cancelling the loading dialog, for example with the back key, asks the activity to
            // finish this fragment.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    LOG.debug("Dialog cancelled, so exit", null);
                    activity
                            .handleFragmentAction(EmailPickerFragment.this, new Intent("ACTION_FRAGMENT_FINISHED"));
                }
            });
            dialog = progressDialog;
        }
        return dialog;
    }

    @Override
    protected String getFragmentName() {
        return "EmailPickerFragment";
    }

    /**
     * Read only in onCreateView, so a change made after the view exists has no effect until the
     * view is built again.
     */
    public void setSearchVisibility(int visibility) {
        searchVisibility = visibility;
    }

    /**
     * Shared by the fragment's own search field and any external one, so typing in either restarts
     * the query with that field's full new text.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateAdapter(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Each call starts a new thread, and threads are not cancelled. Only the cursor from the latest
     * call is swapped in, and older results are closed when they arrive. The adapter closes every
     * cursor it replaces.
     */
    protected void updateAdapter(final String query) {
        LOG.debug("updateAdapter: " + query, null);
        // Pre-increment, so the first call from onCreateView gets 1. Typing "a" then "ab" gives 2
        // and 3, and if the result for 2 arrives after 3 was started, it is closed unseen.
        final int generation = ++queryGeneration;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    try {
                        String where = null;
                        // The unbalanced parentheses form valid SQL only once the provider places
                        // the selection inside its own parentheses. The text closes that group,
                        // adds the GROUP BY, and reopens a group for the provider's closing
                        // parenthesis.
                        if (TextUtils.isEmpty(query)) {
                            // only fetch contacts that have an email, grouped by name and email
                            where = "data1 NOT NULL) GROUP BY display_name, (data1";
                        }

                        cursor = activity.getContentResolver().query(
                                Contacts.getFilterUri(query),
                                Contacts.getProjection(),
                                where,
                                null,
                                "display_name COLLATE LOCALIZED ASC"
                        );
                    } catch (Exception ex) {
                        // simple fallback
                        LOG.debug("firstQuery failed, let's try the backup", null);
                        // Retries with no selection and no grouping, so contacts without an email
                        // and repeated rows are not filtered out. An exception here falls to the
                        // outer catch and yields a null cursor.
                        cursor = activity.getContentResolver().query(
                                Contacts.getFilterUri(query),
                                Contacts.getProjection(),
                                null,
                                null,
                                "display_name COLLATE LOCALIZED ASC"
                        );
                    }

                    if (cursor != null) {
                        LOG.debug("number of contacts in cursor=" + cursor.getCount(), null);
                    } else {
                        LOG.debug("contacts cursor is null!!!!", null);
                    }
                } catch (Exception e) {
                    // Any failure ends as a null cursor, which the main-thread step treats as
                    // nothing to show.
                    cursor = null;
                    LOG.error("Exception: ", e);
                }

                final Cursor cursor1 = cursor;
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // A stale non-null cursor is closed here because no adapter will ever own
                        // it; a null cursor needs no closing.
                        if (cursor1 != null && generation != queryGeneration) {
                            cursor1.close();
                        } else if (cursor1 != null) {
                            // swapCursor closes the cursor it replaces, so each delivered cursor
                            // stays open only until the next fresh one arrives or the fragment is
                            // destroyed.
                            if (adapter != null) {
                                adapter.swapCursor(cursor1);
                            }
                            if (listeners != null || listeners.size() != 0) {
                                for (DataChangeListener listener : listeners) {
                                    listener.onDataChanged();
                                }
                            }
                        }
                        // Runs for every completion, whether stale, failed or fresh, so the
                        // loading dialog shown in onCreateView goes away once any query returns.
                        activity.betterRemoveDialog(1351);
                    }
                });
            }
        });
        thread.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LOG.debug("onCreateView() start", null);
        rootView = (ViewGroup) inflater.inflate(R.layout.email_picker_layout, container, false);

        // listen to touches over the list view
        baseLayout = (InterceptableRelativeLayout) rootView.findViewById(R.id.base_layout);
        baseLayout.setTouchInterceptor(this);

        searchField = (EditText) rootView.findViewById(R.id.search_field);
        searchField.setVisibility(searchVisibility);
        searchField.addTextChangedListener(textWatcher);

        // if we have received an external search field from a
        // parent, use it and add the same text watcher
        if (externalSearchField != null) {
            // The same watcher instance is used, so text in the external field drives the same
            // query path as the built-in field.
            externalSearchField.addTextChangedListener(textWatcher);
        }

        listView = (ListView) rootView.findViewById(R.id.list_view_email_picker);

        buttonContainer = (ViewGroup) rootView.findViewById(R.id.btns);
        // On tablets the button row is shown, and its cancel button finishes the fragment without
        // setting result data here; on phones the row is hidden.
        if (DeviceUtil.isTablet()) {
            // Show the buttons in the modal
            buttonContainer.setVisibility(View.VISIBLE);
            cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity
                            .handleFragmentAction(EmailPickerFragment.this, new Intent("ACTION_FRAGMENT_FINISHED"));
                }
            });
        } else {
            // Modal should have no buttons
            buttonContainer.setVisibility(View.GONE);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LOG.debug("position " + position + " clicked", null);
                // getItem returns null when the cursor is missing or closed or the position is out
                // of range, and the click is then ignored.
                EmailContact contact = (EmailContact) adapter.getItem(position);
                if (contact != null) {
                    // Toggles the contact: one already selected is removed; otherwise it is added
                    // and becomes the last selection.
                    if (selectedContacts.contains(contact)) {
                        selectedContacts.remove(contact);
                    } else {
                        selectedContacts.add(contact);
                        lastSelectedContact = contact;
                    }

                    // The result is built as soon as the selection is non-empty, so adding a
                    // contact finishes the fragment at once. The intent carries the full list and
                    // the last added contact under separate keys.
                    if (selectedContacts.size() > 0) {
                        Intent resultIntent = new Intent();
                        resultIntent.putParcelableArrayListExtra("EMAIL_CONTACTS", selectedContacts);
                        resultIntent.putExtra("EMAIL_CONTACT", lastSelectedContact);
                        mResultCode = Activity.RESULT_OK;
                        mResultData = resultIntent;
                        activity.handleFragmentAction(EmailPickerFragment.this, new Intent("ACTION_FRAGMENT_FINISHED"));
                    }
                }
            }
        });

        // The adapter must exist before updateAdapter runs, since the result is swapped into it.
        // The dialog is shown first so that the query's completion can remove it.
        adapter = new ContactCursorAdapter(activity);
        listView.setAdapter(adapter);

        activity.betterShowDialog(1351);
        updateAdapter("");
        LOG.debug("onCreateView() end", null);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Bumping the generation makes any query still running close its cursor on arrival instead
        // of swapping it into a destroyed view.
        queryGeneration++;
        if (adapter != null) {
            // This closes the current cursor. A query thread still running closes its cursor when
            // it finishes.
            adapter.closeCursor();
        }
    }

    /**
     * Reads rows by moving the cursor to the requested position each time, so the cursor's
     * position is shared state between getItem and getView.
     */
    private static class ContactCursorAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private int textColor;

        private Cursor cursor = null;
        /**
         * Fixed column indexes into the projection from Contacts.getProjection: 1 for the display
         * name and 2 for the email.
         */
        private int nameColumn = 0;
        private int emailColumn = 0;

        /**
         * When true, rows show only the email in a single-line platform layout, and getItem
         * returns contacts with an empty name.
         */
        private boolean nameHidden = false;

        private static class ViewHolder {
            TextView titleView;
            TextView subtitleView;
        }

        public ContactCursorAdapter(Context context) {
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            textColor = context.getResources().getColor(android.R.color.black);
            nameColumn = 1;
            emailColumn = 2;
        }

        /**
         * Closes the cursor but keeps the reference, which is why getItem and getView check
         * isClosed before reading.
         */
        public void closeCursor() {
            if (cursor != null) {
                cursor.close();
            }
        }

        /**
         * Callers hand over ownership of the new cursor and must not close it themselves;
         * notifyDataSetChanged makes the list re-read the count and the rows.
         */
        public synchronized void swapCursor(Cursor newCursor) {
            LOG.debug("notifyDataSetChanged", null);
            if (cursor != null) {
                cursor.close();
            }
            cursor = newCursor;
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // No cursor yet means an empty list, which is the state until the first query
            // finishes.
            if (this.cursor == null) {
                LOG.debug("getCount() 0", null);
                return 0;
            } else {
                LOG.debug("getCount() " + cursor.getCount(), null);
                return cursor.getCount();
            }
        }

        @Override
        public Object getItem(int position) {
            // moveToPosition changes the cursor's shared position, so getItem and getView each
            // move the cursor again before reading.
            if (cursor != null && !cursor.isClosed() && position >= 0 && position < cursor.getCount()) {
                cursor.moveToPosition(position);
                if (nameHidden) {
                    return new EmailContact("", cursor.getString(emailColumn));
                } else {
                    return new EmailContact(
                            cursor.getString(nameColumn),
                            cursor.getString(emailColumn));
                }
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (cursor != null && !cursor.isClosed() && position >= 0 && position < cursor.getCount()) {
                // initialise the ViewHolder and inflate
                if (convertView == null) {
                    // The layout is chosen only when a view is first inflated, so a recycled view
                    // matches nameHidden only if that flag stays unchanged while views exist.
                    if (!nameHidden) {
                        convertView = inflater.inflate(R.layout.email_picker_item, null);
                        ViewHolder viewHolder = new ViewHolder();
                        viewHolder.titleView = (TextView) convertView.findViewById(android.R.id.text1);
                        viewHolder.subtitleView = (TextView) convertView.findViewById(android.R.id.text2);
                        convertView.setTag(viewHolder);
                    } else {
                        convertView = inflater.inflate(android.R.layout.simple_list_item_1, null);
                        ViewHolder viewHolder = new ViewHolder();
                        viewHolder.titleView = (TextView) convertView.findViewById(android.R.id.text1);
                        viewHolder.titleView.setTextColor(textColor);
                        convertView.setTag(viewHolder);
                    }
                }

                ViewHolder viewHolder = (ViewHolder) convertView.getTag();

                cursor.moveToPosition(position);
                if (nameHidden) {
                    viewHolder.titleView.setText(cursor.getString(emailColumn));
                } else {
                    viewHolder.titleView.setText(cursor.getString(nameColumn));
                    viewHolder.subtitleView.setText(cursor.getString(emailColumn));
                }

                return convertView;
            }

            return null;
        }
    }

    /**
     * Name and email pair used as list item, selection key and result extra; equality and the hash
     * use both fields, and either field may be null.
     */
    public static class EmailContact implements Comparable, Parcelable {
        public String name = null;
        public String email = null;

        public EmailContact(String name, String email) {
            this.name = name;
            this.email = email;
        }

        /**
         * Orders by name, then by email when the names are equal; for example "Ann" with "b@x"
         * sorts after "Ann" with "a@x". A null name on this side, or a null email with equal
         * names, returns 0.
         */
        @Override
        public int compareTo(Object other) {
            EmailContact otherEmail = (EmailContact) other;
            if (this.name != null) {
                if (this.name.equals(otherEmail.name)) {
                    // let's try the emails then
                    if (this.email != null) {
                        return this.email.compareTo(otherEmail.email);
                    }

                    return 0;
                } else {
                    return this.name.compareTo(otherEmail.name);
                }
            }

            return 0;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            EmailContact other = (EmailContact) obj;
            // A null field equals only another null field, which matches the 0 used for null in
            // hashCode.
            if (email == null) {
                if (other.email != null) {
                    return false;
                }
            } else if (!email.equals(other.email)) {
                return false;
            }
            if (name == null) {
                if (other.name != null) {
                    return false;
                }
            } else if (!name.equals(other.name)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // Equal contacts get the same hash because both fields feed it: the result is 31 * (31
            // + emailHash) + nameHash, with 0 for a null field.
            result = prime * result + ((email == null) ? 0 : email.hashCode());
            result = prime * result + ((name == null) ? 0 : name.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "EmailContact: " + name + ", " + email;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the name, then the email; the Parcel constructor reads them back in the same
            // order, so the two must change together.
            dest.writeString(name);
            dest.writeString(email);
        }

        /**
         * The platform needs this to rebuild contacts from the parcelable extras of the result
         * intent.
         */
        public static final Parcelable.Creator<EmailContact> CREATOR
                = new Parcelable.Creator<EmailContact>() {
            public EmailContact createFromParcel(Parcel in) {
                return new EmailContact(in);
            }

            public EmailContact[] newArray(int size) {
                return new EmailContact[size];
            }
        };

        public EmailContact(Parcel in) {
            name = in.readString();
            email = in.readString();
        }
    }

    @Override
    public String getTrackingName() {
        return "EmailPkrFrag";
    }
}
