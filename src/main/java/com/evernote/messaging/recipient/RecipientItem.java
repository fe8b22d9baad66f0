/*
 * Holds one message recipient: its provider, display name, contact id and type, optional user id,
 * photo URL, extra text and identity id. It acts as a bubble in a BubbleField, loading its photo
 * into an avatar view, and passes between components as a Parcelable, written and read in one
 * fixed field order. Two lookups use the account: the identities table for a same-business flag,
 * and the account's contact list. Equality and hashing cover every field except the user id.
 */
package com.evernote.messaging.recipient;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.evernote.client.Account;
import com.evernote.messaging.recipient.provider.RecipientProvider;
import com.evernote.messaging.recipient.provider.RecipientProviderType;
import com.evernote.api.type.ContactType;
import com.evernote.ui.avatar.AvatarContact;
import com.evernote.ui.avatar.AvatarImageView;
import com.evernote.ui.bubblefield.BubbleField;
import com.obnevio.verse.R;

public class RecipientItem implements Parcelable, BubbleField.BubbleItem {
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//    member fields
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public RecipientProvider mProvider;
	public String mName; // actual displayname of the contact
	public String mContactId; // if contact is a user, this is user id
	public ContactType mContactType;
	/**
	 * Stays 0 unless the item was built from an AvatarContact that is a user.
	 */
	public int mUserId;
	public String mPhotoUrl;
	public String mExtra;
	/**
	 * Null is written to a parcel as -1, so an identity id of -1 also reads back as null.
	 */
	public Long mIdentityId;



	///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//    BubbleItem Stuff
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void loadAvatar(View view) {
		// Does nothing when there is no photo URL or the bubble view has no avatar image view.
		if (mPhotoUrl != null) {
			final AvatarImageView avatar = (AvatarImageView) view.findViewById(R.id.avatar);
			if (avatar != null) {
				avatar.loadImage(mPhotoUrl);
			}
		}
	}



	///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//    member methods
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public RecipientItem() {
	}

	public RecipientItem(RecipientProvider provider, String name, String contactId, ContactType contactType) {
		mProvider = provider;
		mName = name;
		mContactId = contactId;
		mContactType = contactType;
	}

	public RecipientItem(AvatarContact contact) {
		mProvider = RecipientProviderType.Identities.getProvider();
		mContactType = ContactType.EVERNOTE;
		
		mName = contact.name;
		// The contact id is stored as a string whether or not the contact is a user; only users
		// also get mUserId set.
		if (contact.isUser) {
			mUserId = contact.id;
		}
		mContactId = String.valueOf(contact.id);
		mPhotoUrl = contact.photoUrl;
	}

	/**
	 * Whether this recipient can see the account's business content: an Evernote user whose stored
	 * identity is in the same business.
	 */
	public boolean isVisible(Account account) {
		// Returns false for non-Evernote contacts or a missing id, without querying the database.
		if (mContactType != ContactType.EVERNOTE || mContactId == null) {
			return false;
		}
		// Try-with-resources closes the cursor on every path, including an exception from the
		// query.
		try (android.database.Cursor c = account.databaseHelper().getReadableDatabase().query("identities",
				new String[]{"same_business"}, "contact_id=? AND contact_type=?",
				new String[]{mContactId, String.valueOf(ContactType.EVERNOTE.getValue())}, null, null, null)) {
			// Reads only the first matching row: a missing row or a zero same_business value both
			// give false.
			return c != null && c.moveToFirst() && c.getInt(0) != 0;
		}
	}

	public boolean isInContacts(Account account) {
		return account.contacts().isContact(mContactId, mContactType);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || RecipientItem.class != o.getClass()) return false;

		RecipientItem that = (RecipientItem) o;

		// mContactId is dereferenced directly, so this item must have a non-null contact id;
		// mUserId takes no part in equality.
		if (!mContactId.equals(that.mContactId)) return false;
		if (mContactType != that.mContactType) return false;
		if (mExtra != null ? !mExtra.equals(that.mExtra) : that.mExtra != null) return false;
		if (mName != null ? !mName.equals(that.mName) : that.mName != null) return false;
		if (mPhotoUrl != null ? !mPhotoUrl.equals(that.mPhotoUrl) : that.mPhotoUrl != null) return false;
		if (mProvider != null ? !mProvider.equals(that.mProvider) : that.mProvider != null) return false;
		if (mIdentityId != null ? !mIdentityId.equals(that.mIdentityId) : that.mIdentityId != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Combines the same fields as equals, each step as previous * 31 + field hash, with 0 for
		// a null field, so equal items get equal hashes.
		int result = mContactId.hashCode();
		result = mContactType.hashCode() + result * 31;
		result = (mName != null ? mName.hashCode() : 0) + result * 31;
		result = (mPhotoUrl != null ? mPhotoUrl.hashCode() : 0) + result * 31;
		result = (mExtra != null ? mExtra.hashCode() : 0) + result * 31;
		result = (mProvider != null ? mProvider.hashCode() : 0) + result * 31;
		result = (mIdentityId != null ? mIdentityId.hashCode() : 0) + result * 31;
		return result;
	}

	@Override
	public String toString() {
		return mName;
	}



	///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//    Parcelable
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the read order in the Parcel constructor exactly, or
		// fields are read back into the wrong members.
		dest.writeValue(mProvider != null ? mProvider.getName() : null);
		dest.writeValue(mName);
		dest.writeValue(mContactId);
		// mContactType is dereferenced, so it must be set before parcelling.
		dest.writeInt(mContactType.getValue());
		dest.writeInt(mUserId);
		dest.writeValue(mPhotoUrl);
		dest.writeValue(mExtra);
		if (mIdentityId == null) {
			dest.writeLong(-1L);
		} else {
			dest.writeLong(mIdentityId);
		}
	}

	protected RecipientItem(Parcel in) {
		ClassLoader loader = String.class.getClassLoader();
		final String providerName = (String) in.readValue(loader);
		// a missing provider is written as null
		mProvider = providerName != null ? RecipientProviderType.valueOf(providerName).getProvider() : null;
		mName = (String) in.readValue(loader);
		mContactId = (String) in.readValue(loader);
		// Maps the integer written from getValue back to its ContactType.
		mContactType = ContactType.findByValue(in.readInt());
		mUserId = in.readInt();
		mPhotoUrl = (String) in.readValue(loader);
		mExtra = (String) in.readValue(loader);
		final long identityId = in.readLong();
		mIdentityId = identityId == -1L ? null : identityId;
	}

	public static final Creator<RecipientItem> CREATOR = new Creator<RecipientItem>() {
		@Override
		public RecipientItem createFromParcel(Parcel source) {
			return new RecipientItem(source);
		}

		@Override
		public RecipientItem[] newArray(int size) {
			return new RecipientItem[size];
		}
	};
}
