/*
 * Merges LinkedIn data with the local address book into MergedContact results and wraps LinkedIn
 * session, profile and invitation calls in AsyncTasks that report back through callbacks on the
 * main thread. searchContacts and fetchLinkedInContacts block their caller: each starts a new
 * cached thread pool, runs the lookups on it, waits for it to finish and then reads what the tasks
 * stored in the shared cache map, which buildMergedContact also reads. Each of these two calls
 * clears the cache first, so it holds only that call's results. isConnected judges a connection
 * from a fetched relationship status and its two timestamps.
 */
package com.evernote.cardscan.socialsearch;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.evernote.cardscan.CardScanDateProvider;
import com.evernote.cardscan.ContactNoteData;
import com.evernote.cardscan.LinkedInAuthStore;
import com.evernote.cardscan.SocialSearchError;
import com.evernote.cardscan.addressbook.AddressBookContact;
import com.evernote.cardscan.addressbook.AddressBookReader;
import com.evernote.cardscan.linkedin.LinkedInApiClient;
import com.evernote.cardscan.linkedin.LinkedInErrorInfo;
import com.evernote.cardscan.linkedin.LinkedInException;
import com.evernote.cardscan.linkedin.LinkedInProfile;
import com.evernote.cardscan.linkedin.LinkedInRelationship;
import com.evernote.cardscan.linkedin.LinkedInStatusFetcher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class SocialSearchManager {

    /**
     * Replaced by a new pool in each search call and shut down within that same call.
     */
    private ExecutorService executor;

    private LinkedInApiClient linkedInClient;
    private LinkedInAuthStore authStore;
    private AddressBookReader addressBookReader;

    /**
     * Keyed by fixed string constants; values are a LinkedInProfile, a list of profiles, an
     * AddressBookContact or a LinkedInException. Pool threads write to it, and the calling thread
     * reads it after the pool terminates.
     */
    private Map<String, Object> cache = Collections.synchronizedMap(new HashMap<String, Object>());

    private Context context;

    static {
        // the executor created here is never used
        Executors.newSingleThreadExecutor();
    }

    public SocialSearchManager(Context context, SharedPreferences sharedPreferences, CardScanDateProvider dateProvider) {
        this.context = context;
        // The auth store is built first because the LinkedIn client is given it.
        this.authStore = new LinkedInAuthStore(context, sharedPreferences, dateProvider);
        this.linkedInClient = new LinkedInApiClient(context, sharedPreferences, authStore);
        this.addressBookReader = new AddressBookReader(context);
    }

    /**
     * Returns false with no session or no relationship status; otherwise true unless a recent
     * timestamp marks the status unknown. Null email or name become empty strings before the
     * lookup, which runs on the calling thread; checkConnectionAsync moves it to a background
     * thread.
     */
    public boolean isConnected(String email, String name) {

        if (!linkedInClient.hasSession()) {
            return false;
        }

        if (email == null) {
            email = "";
        }

        if (name == null) {
            name = "";
        }

        LinkedInRelationship status = LinkedInStatusFetcher.fetchStatus(context, linkedInClient, email, name);
        if (status != null) {
            boolean statusUnknown = false;
            Calendar cal = Calendar.getInstance();
            Date now = new Date();

            // the status counts as unknown during the first 2 days after the short timestamp
            if (status.timestampShort != null) {
                cal.setTime(status.timestampShort);
                // Adds 172800 seconds. For example, a short timestamp one day old gives a limit
                // one day ahead; now is before it, so the method returns false. A three-day-old
                // timestamp leaves statusUnknown unchanged.
                cal.add(Calendar.SECOND, 2 * 24 * 60 * 60);
                if (now.before(cal.getTime())) {
                    statusUnknown = true;
                }
            }

            // a status of 0 or 1 counts as unknown during the first 30 days after the long timestamp
            if (status.timestampLong != null) {
                cal.setTime(status.timestampLong);
                cal.add(Calendar.SECOND, 30 * 24 * 60 * 60);
                if (now.before(cal.getTime())) {
                    // Only statuses 0 and 1 are affected by the 30-day window. For example, status
                    // 2 with a five-day-old long timestamp and no short timestamp returns true.
                    if (status.status == 0
                            || status.status == 1) {
                        statusUnknown = true;
                    }
                }
            }

            return !statusUnknown;
        }

        return false;
    }

    /**
     * The result reaches the callback on the main thread in onPostExecute; a null Boolean becomes
     * false, and with a null callback the result is dropped.
     */
    public void checkConnectionAsync(final String email, final String name, final BooleanCallback callback) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                return isConnected(email, name);
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                if (callback != null) {
                    callback.onBooleanResult(aBoolean != null ? aBoolean : false);
                }
            }
        }.execute();
    }

    /**
     * Blocks the calling thread until the LinkedIn lookup, and the address book lookup when
     * fetchContacts is true, have both finished. Returns null for a null query; otherwise a pair
     * of the merged contact, null only if the wait was interrupted, and any LinkedInException the
     * LinkedIn task caught.
     */
    public Pair<MergedContact, LinkedInException> searchContacts(final String query, final boolean fetchContacts) {

        if (query == null) {
            return null;
        }

        // A new pool is needed on each call because the previous one was shut down and cannot
        // accept tasks.
        executor = Executors.newCachedThreadPool();
        // Clearing drops the previous call's profile, contact and error, so buildMergedContact and
        // the returned error reflect only this search.
        cache.clear();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LinkedInProfile profile = null;
                    // Without a session nothing is stored and no error is recorded, so the merged
                    // contact carries only address book data.
                    if (isAuthenticated()) {
                        profile = linkedInClient.fetchProfileByQuery(query);
                    }
                    if (profile != null) {
                        cache.put("SOCIAL_SEARCH_LINKEDIN", profile);
                    }
                } catch (LinkedInException e) {
                    cache.put("SOCIAL_SEARCH_LINKEDIN_ERROR", e);
                }
            }
        });

        // When false, no SOCIAL_SEARCH_CONTACTS entry exists after the clear, so the result holds
        // only LinkedIn data.
        if (fetchContacts) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    AddressBookContact contact = addressBookReader.readContact(query);
                    if (contact != null) {
                        cache.put("SOCIAL_SEARCH_CONTACTS", contact);
                    }
                }
            });
        }

        // shutdown lets the submitted tasks run to completion and rejects new ones;
        // awaitTermination with Long.MAX_VALUE then waits until they are done.
        executor.shutdown();
        MergedContact mergedContact = null;
        try {
            executor.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
            mergedContact = buildMergedContact();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The error slot is null when the LinkedIn lookup succeeded or did not run.
        Pair<MergedContact, LinkedInException> result = new Pair<>(mergedContact, (LinkedInException) cache.get("SOCIAL_SEARCH_LINKEDIN_ERROR"));
        return result;
    }


    /**
     * Blocks until the connections fetch finishes, then turns each profile into a LinkedIn-only
     * MergedContact. Returns null with no session, when the fetch returns null, when a
     * LinkedInException is caught, since it is only printed, or when the wait is interrupted.
     */
    public ArrayList<MergedContact> fetchLinkedInContacts() {

        executor = Executors.newCachedThreadPool();
        cache.clear();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<LinkedInProfile> profiles = null;
                    if (isAuthenticated()) {
                        profiles = linkedInClient.fetchConnections();
                    }
                    if (profiles != null) {
                        cache.put("SOCIAL_SEARCH_LINKEDIN_CONTACTS", profiles);
                    }
                } catch (LinkedInException e) {
                    e.printStackTrace();
                }
            }
        });

        executor.shutdown();
        ArrayList<MergedContact> contacts = null;
        try {
            executor.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
            ArrayList<LinkedInProfile> profiles = (ArrayList<LinkedInProfile>) cache.get("SOCIAL_SEARCH_LINKEDIN_CONTACTS");
            if (profiles != null) {
                contacts = new ArrayList<>();
                for (LinkedInProfile profile : profiles) {
                    // Each profile is placed under the single-profile key so buildMergedContact
                    // can be reused. Because the cache was cleared and no address book task ran,
                    // every contact built here lacks address book fields; after the loop the key
                    // holds the last profile.
                    cache.put("SOCIAL_SEARCH_LINKEDIN", profile);
                    contacts.add(buildMergedContact());
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return contacts;
    }

    /**
     * Applies the address book entry first and the LinkedIn profile second, so a non-empty
     * LinkedIn company or job title overwrites the address book value, and both sources are
     * recorded. For example, address book company A and LinkedIn company B give company B, with
     * addSource called for ADDRESSBOOK and then LINKEDIN. Missing cache entries leave the
     * contact's fields as MergedContact initialises them.
     */
    private MergedContact buildMergedContact() {

        MergedContact contact = new MergedContact();

        AddressBookContact addressBookContact = (AddressBookContact) cache.get("SOCIAL_SEARCH_CONTACTS");
        if (addressBookContact != null) {

            String company = addressBookContact.company;
            if (!TextUtils.isEmpty(company)) {
                contact.company = company;
                contact.addSource(MergedContact.FieldType.COMPANY, MergedContact.DataSource.ADDRESSBOOK);
            }
            String jobTitle = addressBookContact.jobTitle;
            if (!TextUtils.isEmpty(jobTitle)) {
                contact.jobTitle = jobTitle;
                contact.addSource(MergedContact.FieldType.JOB_TITLE, MergedContact.DataSource.ADDRESSBOOK);
            }

            List<ContactField> emails = addressBookContact.emails;
            if (emails != null && emails.size() > 0) {
                // Only the first email and the first phone are copied, and no addSource call is
                // made for either.
                contact.emails.add(emails.get(0));
            }

            List<ContactField> phones = addressBookContact.phones;
            if (phones != null && phones.size() > 0) {
                contact.phones.add(phones.get(0));
            }
            String address = addressBookContact.address;
            if (!TextUtils.isEmpty(address)) {
                contact.address = address;
                contact.addSource(MergedContact.FieldType.ADDRESS, MergedContact.DataSource.ADDRESSBOOK);
            }

            List<Uri> avatarUris = addressBookContact.avatarUris;
            // Every address book avatar URI is copied; a LinkedIn avatar is appended after them
            // below.
            if (!avatarUris.isEmpty()) {
                contact.avatarUris.addAll(avatarUris);
                contact.addSource(MergedContact.FieldType.AVATAR_URI, MergedContact.DataSource.ADDRESSBOOK);
            }
        }

        LinkedInProfile linkedInProfile = (LinkedInProfile) cache.get("SOCIAL_SEARCH_LINKEDIN");
        if (linkedInProfile != null) {

            // The formatted name comes only from LinkedIn.
            String formattedName = linkedInProfile.formattedName;
            if (!TextUtils.isEmpty(formattedName)) {
                contact.formattedName = formattedName;
                contact.addSource(MergedContact.FieldType.FORMATTED_NAME, MergedContact.DataSource.LINKEDIN);
            }
            String company = linkedInProfile.company;
            if (!TextUtils.isEmpty(company)) {
                contact.company = company;
                contact.addSource(MergedContact.FieldType.COMPANY, MergedContact.DataSource.LINKEDIN);
            }
            String jobTitle = linkedInProfile.jobTitle;
            if (!TextUtils.isEmpty(jobTitle)) {
                contact.jobTitle = jobTitle;
                contact.addSource(MergedContact.FieldType.JOB_TITLE, MergedContact.DataSource.LINKEDIN);
            }
            String email = linkedInProfile.email;
            if (!TextUtils.isEmpty(email)) {
                // Appended after any address book email, so the list can end up with two entries,
                // one from each source.
                contact.emails.add(new ContactField(email, "", MergedContact.DataSource.LINKEDIN));
            }
            String avatarUrl = linkedInProfile.avatarUrl;
            if (!TextUtils.isEmpty(avatarUrl)) {
                contact.avatarUris.add(Uri.parse(avatarUrl));
                contact.addSource(MergedContact.FieldType.AVATAR_URI, MergedContact.DataSource.LINKEDIN);
            }
            String linkedInProfileUrl = linkedInProfile.profileUrl;
            if (!TextUtils.isEmpty(linkedInProfileUrl)) {
                contact.linkedInProfileUrl = linkedInProfileUrl;
                contact.addSource(MergedContact.FieldType.LINKEDIN_PROFILE_URL, MergedContact.DataSource.LINKEDIN);
            }
        }

        return contact;
    }

    //////////////
    // LinkedIn
    //////////////

    public boolean isAuthenticated() {
        // The search tasks call this to skip LinkedIn requests when there is no session.
        return linkedInClient.hasSession();
    }

    public void clearSession() {
        linkedInClient.clearSession();
    }

    public void authenticate(final String code, final SocialSearchManager.AuthListener listener) {
        // Exchanges the code on a background thread; the listener gets the outcome on the main
        // thread.
        new LinkedInAuthAsyncTask(listener).execute(code);
    }

    public void fetchProfile(String idOrEmail, ProfileCallback callback) {
        // Type 2 makes searchLinkedIn call fetchProfileById with the given value.
        new LinkedInAsyncTask(2, idOrEmail, callback).execute();
    }

    /**
     * The contact id is split on the pipe character: for "abc|Jane|Doe" the first name is "Jane"
     * and the last name "Doe", while "abc" alone gives empty names, as does a null or empty id.
     * The task always uses the by-id route with six arguments in the order its doInBackground
     * expects.
     */
    public void sendInvitation(final String contactId, final String invitationMsg, final String netWorkType, final InvitationCallback callback) {
        String idOrEmail = LinkedInProfile.extractId(contactId);

        String fname = "";
        if (contactId != null && !contactId.isEmpty()) {
            String[] sp = contactId.split("\\|");
            if (sp.length >= 2) {
                fname = sp[1];
            }
        }

        String lname = "";
        if (contactId != null && !contactId.isEmpty()) {
            String[] sp = contactId.split("\\|");
            if (sp.length >= 3) {
                lname = sp[2];
            }
        }

        new LinkedInInvitationAsyncTask(callback).execute("LINKEDIN_SEND_INVITATION_BY_ID", idOrEmail, fname, lname, invitationMsg, netWorkType);
    }

    public void clearCredentials() {
        authStore.clear();
    }

    /**
     * Runs searchLinkedIn off the main thread and passes the profile and error to the callback on
     * the main thread.
     */
    private class LinkedInAsyncTask extends AsyncTask<Void, Void, SearchResult2> {

        private final int type;
        private final String query;
        private final ProfileCallback callback;

        private LinkedInAsyncTask(int type, String query, ProfileCallback callback) {
            this.type = type;
            this.query = query;
            this.callback = callback;
        }

        @Override
        protected SearchResult2 doInBackground(Void... voids) {
            return searchLinkedIn(SocialSearchManager.this, type, query);
        }

        @Override
        protected void onPostExecute(SearchResult2 result) {
            // searchLinkedIn returns a result in every case that does not throw, so result is
            // non-null here.
            if (callback != null) {
                callback.onProfileResult(result.profile, result.error);
            }
        }
    }

    /**
     * Maps type codes to client calls: 1 searches by query, 2 fetches by id, 3 by URL and 4 the
     * signed-in user's profile, ignoring query. A LinkedInException yields a null profile with its
     * error code; any other type throws IllegalStateException. Static with the manager passed in,
     * so it reaches the client through that instance.
     */
    static SearchResult2 searchLinkedIn(SocialSearchManager manager, int type, String query) {
        LinkedInProfile profile;
        SearchResult2 result;
        try {
            switch (type) {
                case 4: {
                    profile = manager.linkedInClient.fetchCurrentProfile();
                    result = new SearchResult2(profile, null);
                    break;
                }
                case 2: {
                    profile = manager.linkedInClient.fetchProfileById(query);
                    result = new SearchResult2(profile, null);
                    break;
                }
                case 3: {
                    profile = manager.linkedInClient.fetchProfileByUrl(query);
                    result = new SearchResult2(profile, null);
                    break;
                }
                case 1: {
                    profile = manager.linkedInClient.fetchProfileByQuery(query);
                    result = new SearchResult2(profile, null);
                    break;
                }
                default: {
                    throw new IllegalStateException("not implemented");
                }
            }
        } catch (LinkedInException e) {
            e.printStackTrace();
            result = new SearchResult2(null, new LinkedInErrorInfo(e.linkedInErrorCode));
        }
        return result;
    }

    public interface AuthListener {
        void onAuthResult(boolean success, LinkedInErrorInfo linkedInErrorCode);
    }

    public interface NoteCallback {
        void onNoteResult(ContactNoteData note, SocialSearchError error);
    }

    public interface ContactsCallback {
        void onContactsResult(ArrayList<MergedContact> contacts, SocialSearchError error);
    }

    public interface BooleanCallback {
        void onBooleanResult(boolean success);
    }

    public interface ProfileCallback {
        void onProfileResult(LinkedInProfile profile, LinkedInErrorInfo error);
    }

    public interface InvitationCallback {
        void onInvitationResult(boolean success, LinkedInErrorInfo linkedInErrorCode);
    }

    /**
     * Holds the outcome of searchLinkedIn: either a profile with a null error, or a null profile
     * with an error. The profile can also be null without an error when the client returns null.
     */
    public static class SearchResult2 {
        private final LinkedInProfile profile;
        private final LinkedInErrorInfo error;

        SearchResult2(LinkedInProfile profile, LinkedInErrorInfo error) {
            this.profile = profile;
            this.error = error;
        }
    }

    /**
     * The error field is written in doInBackground and read in onPostExecute, which AsyncTask runs
     * afterwards on the main thread. A caught exception always reports false with its error,
     * whatever result was.
     */
    private class LinkedInAuthAsyncTask extends AsyncTask<String, Void, Boolean> {
        private AuthListener callback;
        private LinkedInErrorInfo error;

        public LinkedInAuthAsyncTask(AuthListener callback) {
            this.callback = callback;
        }

        @Override
        protected Boolean doInBackground(String... codes) {
            Boolean result = false;
            try {
                // Only the first argument is used as the authorization code.
                String code = codes[0];
                result = linkedInClient.authenticate(code);
            } catch (LinkedInException e) {
                e.printStackTrace();
                error = new LinkedInErrorInfo(e.linkedInErrorCode);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (callback != null) {
                if (error != null) {
                    callback.onAuthResult(false, error);
                } else {
                    callback.onAuthResult(aBoolean, null);
                }
            }
        }
    }

    /**
     * Expects arguments in the order type, id or email, first name, last name, message, network
     * type. An unknown type or fewer than six arguments leaves result false without setting an
     * error, so the callback gets false with a null error.
     */
    private class LinkedInInvitationAsyncTask extends AsyncTask<String, Void, Boolean> {
        private InvitationCallback callback;
        private LinkedInErrorInfo error;

        public LinkedInInvitationAsyncTask(InvitationCallback callback) {
            this.callback = callback;
        }

        @Override
        protected Boolean doInBackground(String... args) {
            Boolean result = false;
            try {
                if (args.length > 0) {
                    String profileType = args[0];
                    if (profileType.equals("LINKEDIN_SEND_INVITATION_BY_EMAIL")) {
                        if (args.length >= 6) {
                            String email = args[1];
                            String firstName = args[2];
                            String lastName = args[3];
                            String message = args[4];
                            String netWorkType = args[5];

                            result = linkedInClient.sendInvitationByEmail(email, firstName, lastName, message, netWorkType);
                        }
                    } else if (profileType.equals("LINKEDIN_SEND_INVITATION_BY_ID")) {
                        if (args.length >= 6) {
                            String profileId = args[1];
                            String firstName = args[2];
                            String lastName = args[3];
                            String message = args[4];
                            String netWorkType = args[5];

                            result = linkedInClient.sendInvitationById(profileId, firstName, lastName, message, netWorkType);
                        }
                    }
                }
            } catch (LinkedInException e) {
                e.printStackTrace();
                error = new LinkedInErrorInfo(e.linkedInErrorCode);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (callback != null) {
                if (error != null) {
                    callback.onInvitationResult(false, error);
                } else {
                    callback.onInvitationResult(aBoolean, null);
                }
            }
        }
    }
}
