/*
 * Holds the category, action, label and numeric value of an event tracking hit, and copies only
 * the set fields onto another hit when merging.
 */
package app.analytics;

import android.text.TextUtils;

import java.util.HashMap;

import tracking.HitData;

public final class EventHit extends HitData {
    private String action;
    private String label;
    private String category;
    private long value;

    @Override
    public void mergeInto(HitData target) {
        // The target must be an EventHit, or the cast throws. Empty strings and a zero value count
        // as unset and leave the target's field alone. For example, merging category "video",
        // action "" and value 0 changes only the target's category.
        EventHit hit = (EventHit) target;
        if (!TextUtils.isEmpty(this.category)) {
            hit.category = this.category;
        }
        if (!TextUtils.isEmpty(this.action)) {
            hit.action = this.action;
        }
        if (!TextUtils.isEmpty(this.label)) {
            hit.label = this.label;
        }
        if (this.value != 0L) {
            hit.value = this.value;
        }
    }

    public String getAction() {
        return this.action;
    }

    public String getLabel() {
        return this.label;
    }

    public long getValue() {
        return this.value;
    }

    public String getCategory() {
        return this.category;
    }

    public String toString() {
        HashMap fields = new HashMap();
        fields.put("category", this.category);
        fields.put("action", this.action);
        fields.put("label", this.label);
        // All four fields are always included, even when null or zero.
        fields.put("value", Long.valueOf(this.value));
        return HitData.formatMap(fields);
    }
}
