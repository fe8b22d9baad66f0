package com.evernote.cardscan.socialsearch;

import android.net.Uri;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** A contact merged from the address book and LinkedIn, remembering which source gave each field. */
public class MergedContact {

    public enum FieldType {
        FORMATTED_NAME, COMPANY, JOB_TITLE, ADDRESS, AVATAR_URI, LINKEDIN_PROFILE_URL
    }

    public enum DataSource {
        ADDRESSBOOK, LINKEDIN
    }

    public String formattedName;
    public String company;
    public String jobTitle;
    public String address;
    public String linkedInProfileUrl;
    public final List<ContactField> emails = new ArrayList<>();
    public final List<ContactField> phones = new ArrayList<>();
    public final List<Uri> avatarUris = new ArrayList<>();

    private final Map<FieldType, DataSource> sources = new EnumMap<>(FieldType.class);

    /** Records the source a field was last taken from. */
    public void addSource(FieldType field, DataSource source) {
        sources.put(field, source);
    }
}
