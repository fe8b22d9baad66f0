/*
 * Parcelable rich-text span that holds a size as a string and reports span id 1007. It is parceled
 * as a presence byte, followed by the string only when the size is non-null.
 */
package com.evernote.note.composer.richtext;

import android.os.Parcel;
import android.os.Parcelable;

public class EvernoteAbsoluteSizeSpan
  implements EvernoteCustomSpan
{
  public static final Parcelable.Creator<EvernoteAbsoluteSizeSpan> CREATOR = new Parcelable.Creator()
  {
    public EvernoteAbsoluteSizeSpan createFromParcel(Parcel parcel)
    {
      return new EvernoteAbsoluteSizeSpan(parcel);
    }
    
    public EvernoteAbsoluteSizeSpan[] newArray(int size)
    {
      return new EvernoteAbsoluteSizeSpan[size];
    }
  };
  public String mSize;
  
  public EvernoteAbsoluteSizeSpan(String size)
  {
    mSize = size;
  }
  
  public EvernoteAbsoluteSizeSpan(Parcel parcel)
  {
    // A null size round-trips as null, because a string follows only a byte of 1.
    if (parcel.readByte() == 1) {
      mSize = parcel.readString();
    }
  }
  
  @Override
  public int describeContents()
  {
    // Zero declares that no file descriptors are written into the Parcel.
    return 0;
  }
  
  @Override
  public int getSpanId()
  {
    return 1007;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    if (mSize == null)
    {
      parcel.writeByte((byte)0);
    }
    else
    {
      parcel.writeByte((byte)1);
      parcel.writeString(mSize);
    }
  }
}
