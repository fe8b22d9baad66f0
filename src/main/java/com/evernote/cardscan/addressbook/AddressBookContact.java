package com.evernote.cardscan.addressbook;

import android.net.Uri;

import com.evernote.cardscan.socialsearch.ContactField;

import java.util.ArrayList;
import java.util.List;

/** A contact of the device's address book, as a scanned card is matched against it. */
public class AddressBookContact {
    public String company;
    public String jobTitle;
    public List<ContactField> emails = new ArrayList<>();
    public List<ContactField> phones = new ArrayList<>();
    public String address;
    public List<Uri> avatarUris = new ArrayList<>();
}
