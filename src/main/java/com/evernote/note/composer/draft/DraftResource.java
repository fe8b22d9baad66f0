/*
 * Resource that also carries a source Uri and, when that Uri names an account, the matching
 * Account. It can be built from a Parcel, another DraftResource, a Cursor, raw bytes or JSON, and
 * written back out as JSON or a Parcel. Every path that sets the Uri goes through setUri, so the
 * account lookup stays in step with it.
 */
package com.evernote.note.composer.draft;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.evernote.client.Account;
import com.evernote.database.type.Resource;
import com.evernote.eninkcontrol.model.InkSignature;
import com.evernote.publicinterface.NotesContract;
import com.obnevio.login.AppGlobals;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DraftResource
  extends Resource
  implements Parcelable
{
  public static final Parcelable.Creator<DraftResource> CREATOR = new Parcelable.Creator()
  {
    public DraftResource createFromParcel(Parcel parcel)
    {
      return new DraftResource(parcel);
    }
    
    public DraftResource[] newArray(int size)
    {
      return new DraftResource[size];
    }
  };
  public static final String META_ATTR_URI = "uri";
  /**
   * Stays null until setUri resolves an account id from a Uri.
   */
  @Nullable
  protected Account account;
  protected Uri uri;
  
  public DraftResource() {}
  
  protected DraftResource(Parcel parcel)
  {
    super(parcel);
    // Reads the presence flag that writeToParcel writes after the base fields. A 1 means a Uri
    // string follows.
    if (parcel.readInt() == 1) {
      setUri(Uri.parse(parcel.readString()));
    }
  }
  
  public DraftResource(DraftResource resource)
  {
    super(resource);
    // Going through setUri re-resolves the account from the Uri instead of copying the source's
    // account field.
    setUri(resource.uri);
  }
  
  public DraftResource(Cursor cursor, boolean flag)
  {
    // Sets neither uri nor account, so both stay null.
    super(cursor, flag);
  }
  
  public DraftResource(Uri uri, byte[] data, String mime)
  {
    super(data, mime);
    setUri(uri);
  }
  
  public DraftResource(Uri uri, byte[] data, String mime, long length)
  {
    super(data, mime);
    setUri(uri);
    mLength = length;
  }
  
  public DraftResource(JSONObject object)
    throws JSONException
  {
    super(object);
    if (object.has("uri")) {
      setUri(Uri.parse(object.getString("uri")));
    }
  }
  
  @Nullable
  public Account getAccount()
  {
    return account;
  }
  
  public Uri getUri()
  {
    return uri;
  }
  
  public DraftResource setUri(Uri uri)
  {
    this.uri = uri;
    // A result of -1 leaves account unchanged, so a Uri with no account id keeps any earlier
    // account rather than clearing it.
    int i = NotesContract.getAccountId(uri);
    if (i != -1) {
      account = AppGlobals.accountManager().getAccount(i);
    }
    return this;
  }
  
  public JSONObject toJson()
    throws JSONException
  {
    JSONObject json = new JSONObject();
    json.put("guid", mGuid).put("note_guid", mNoteGuid).put("resource_file", mResourceFile).put("reco_data_file", mRecoDataFile).put("mime", mMime).put("cached", mbCached).put("dirty", mbDirty).put("file_name", mFileName).put("is_linked", mIsLinked);
    // Width, height and usn are written only when nonzero, and length only when it is not -1, so
    // those default values are left out of the JSON.
    int i = mWidth;
    if (i != 0) {
      json.put("width", i);
    }
    i = mHeight;
    if (i != 0) {
      json.put("height", i);
    }
    i = mUSN;
    if (i != 0) {
      json.put("usn", i);
    }
    Object value = mResourceHash;
    if (value != null) {
      // Hash bytes are written as hex text, which Resource(JSONObject) decodes back.
      json.put("resource_hash", getResourceHashString());
    }
    long l = mLength;
    if (l != -1L) {
      json.put("length", l);
    }
    value = mInkSignature;
    if (value != null) {
      json.put("ink_signature", ((InkSignature)value).toJson());
    }
    // App data becomes a nested object whose values are read per key with getString. A null or
    // empty bundle adds no app_data key.
    value = mAppData;
    if ((value != null) && (!((Bundle)value).isEmpty()))
    {
      value = new JSONObject();
      Iterator keys = mAppData.keySet().iterator();
      while (keys.hasNext())
      {
        String key = (String)keys.next();
        ((JSONObject)value).put(key, mAppData.getString(key));
      }
      json.put("app_data", value);
    }
    // result is the same object as json, so the uri added below is part of what is returned.
    JSONObject result = json;
    if (uri != null) {
      json.put("uri", uri.toString());
    }
    return result;
  }
  
  public String toString()
  {
    StringBuilder builder = new StringBuilder("uri=");
    builder.append(uri);
    builder.append("::size=");
    builder.append(mLength);
    builder.append("::mime=");
    builder.append(mMime);
    builder.append("::hash=");
    // Shows only whether a hash exists, never its bytes.
    Object hashState = mResourceHash;
    if (hashState == null) {
      hashState = "is null";
    } else {
      hashState = "is not null";
    }
    builder.append((String)hashState);
    return builder.toString();
  }
  
  public void writeToParcel(Parcel parcel, int flags)
  {
    super.writeToParcel(parcel, flags);
    // The 1 or 0 flag tells the Parcel constructor whether a string follows. It must come right
    // after the superclass fields, in this order.
    if (uri != null)
    {
      parcel.writeInt(1);
      parcel.writeString(uri.toString());
    }
    else
    {
      parcel.writeInt(0);
    }
  }
}
