/*
 * A SparseBooleanArray that can be written to a Parcel and rebuilt from one, as the entry count
 * followed by each key and its boxed boolean value.
 */
package com.commonsware;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

public class ParcelableSparseBooleanArray extends SparseBooleanArray implements Parcelable {
  public ParcelableSparseBooleanArray() {
    super();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.size());

    // Entries are written in index order, which the reading constructor replays one put call at a
    // time.
    for(int i=0;i<this.size();i++) {
      dest.writeInt(this.keyAt(i));
      dest.writeValue(this.valueAt(i));
    }
  }

  protected ParcelableSparseBooleanArray(Parcel in) {
    int size=in.readInt();

    for(int i=0;i<size;i++) {
      int nextKey=in.readInt();
      // readValue returns the Boolean boxed by writeValue and put unboxes it, so the read order
      // must match writeToParcel exactly: count first, then key and value pairs.
      Boolean booleanValue=(Boolean)in.readValue(null);

      this.put(nextKey, booleanValue);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<ParcelableSparseBooleanArray> CREATOR=new Creator<ParcelableSparseBooleanArray>() {
    @Override
    public ParcelableSparseBooleanArray createFromParcel(Parcel in) {
      return(new ParcelableSparseBooleanArray(in));
    }

    @Override
    public ParcelableSparseBooleanArray[] newArray(int size) {
      return(new ParcelableSparseBooleanArray[size]);
    }
  };
}
