// Stands in for android-job's PersistableBundleCompat under the shortened name (t.g.b) the code uses.
package com.evernote.android.job.t.g;

import com.evernote.android.job.util.support.PersistableBundleCompat;

public class b extends PersistableBundleCompat {

    public b() {
    }

    public b(PersistableBundleCompat other) {
        super(other);
    }
}
