/*
 * Parcelable rich-text span that holds a style string and reports span id 1006. It is parceled as
 * a presence byte, followed by the string only when the style is non-null.
 */
package com.evernote.note.composer.richtext;

import android.os.Parcel;
import android.os.Parcelable;

public class EvernoteBlockQuoteSpan
  implements EvernoteCustomSpan
{
  public static final Parcelable.Creator<EvernoteBlockQuoteSpan> CREATOR = new Parcelable.Creator()
  {
    public EvernoteBlockQuoteSpan createFromParcel(Parcel parcel)
    {
      return new EvernoteBlockQuoteSpan(parcel);
    }
    
    public EvernoteBlockQuoteSpan[] newArray(int size)
    {
      return new EvernoteBlockQuoteSpan[size];
    }
  };
  public String mStyle;
  
  public EvernoteBlockQuoteSpan(String style)
  {
    mStyle = style;
  }
  
  public EvernoteBlockQuoteSpan(Parcel parcel)
  {
    // A null style round-trips as null, because a string follows only a byte of 1.
    if (parcel.readByte() == 1) {
      mStyle = parcel.readString();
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
    return 1006;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    if (mStyle == null)
    {
      parcel.writeByte((byte)0);
    }
    else
    {
      parcel.writeByte((byte)1);
      parcel.writeString(mStyle);
    }
  }
}
