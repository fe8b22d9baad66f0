// Stand-in for the maker's bitmap library (not served by any registry): base of the bitmap cache keys,
// which must implement equals and hashCode.
package com.evernote.android.bitmap.cache;

public abstract class PaymentManager {
}
