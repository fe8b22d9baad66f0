package com.evernote.cardscan.linkedin;

/** A LinkedIn member's profile, as a scanned card is merged with it. */
public class LinkedInProfile {
    public String formattedName;
    public String company;
    public String jobTitle;
    public String email;
    public String avatarUrl;
    public String profileUrl;

    /** The profile id (or email) that a contact id "id|first|last" starts with. */
    public static String extractId(String contactId) {
        if (contactId == null || contactId.isEmpty()) {
            return contactId;
        }
        return contactId.split("\\|")[0];
    }
}
