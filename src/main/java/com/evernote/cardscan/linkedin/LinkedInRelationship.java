package com.evernote.cardscan.linkedin;

import java.util.Date;

/** The known connection status with a LinkedIn member and when it was fetched. */
public class LinkedInRelationship {
    public int status;
    public Date timestampShort;
    public Date timestampLong;
}
