package autofill;

import android.util.SparseArray;
import android.view.autofill.AutofillValue;

/**
 * Receives the values an autofill service filled in, keyed by view id.
 */
public interface AutofillListener {

    void onAutofillValues(SparseArray<AutofillValue> values);
}
