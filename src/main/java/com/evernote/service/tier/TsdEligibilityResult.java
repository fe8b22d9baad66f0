/*
 * Holds one decoded answer: read fills the fields from a Thrift protocol, and each isSet method
 * tells an absent field from a default. Object fields count as set when non-null. Time to live is
 * a primitive, so it keeps its own flag, while the show flag has none and reads false when absent.
 */
package com.evernote.service.tier;

import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;
import com.evernote.thrift.protocol.TSet;

import java.util.HashSet;
import java.util.Set;

/**
 * The service's answer whether and when the tier selection dialog is shown to the user: the flag,
 * the dialog's type, timings and variation, and how long the answer stays valid (ms).
 */
public class TsdEligibilityResult {

    private boolean shouldShowTsd;
    private TsdType tsdType;
    private Set<TsdTiming> tsdTiming;
    private TierVariation tsdVariation;
    private long timeToLive;
    /**
     * Becomes true once setTimeToLive has run, even with 0, so isSetTimeToLive tells a sent 0 from
     * an absent field.
     */
    private boolean timeToLiveSet;

    public boolean isShouldShowTsd() {
        return shouldShowTsd;
    }

    public void setShouldShowTsd(boolean shouldShowTsd) {
        this.shouldShowTsd = shouldShowTsd;
    }

    public TsdType getTsdType() {
        return tsdType;
    }

    public void setTsdType(TsdType tsdType) {
        this.tsdType = tsdType;
    }

    public boolean isSetTsdType() {
        return tsdType != null;
    }

    public Set<TsdTiming> getTsdTiming() {
        return tsdTiming;
    }

    public void setTsdTiming(Set<TsdTiming> tsdTiming) {
        this.tsdTiming = tsdTiming;
    }

    public boolean isSetTsdTiming() {
        return tsdTiming != null;
    }

    public TierVariation getTsdVariation() {
        return tsdVariation;
    }

    public void setTsdVariation(TierVariation tsdVariation) {
        this.tsdVariation = tsdVariation;
    }

    public boolean isSetTsdVariation() {
        return tsdVariation != null;
    }

    public long getTimeToLive() {
        return timeToLive;
    }

    public void setTimeToLive(long timeToLive) {
        this.timeToLive = timeToLive;
        timeToLiveSet = true;
    }

    public boolean isSetTimeToLive() {
        return timeToLiveSet;
    }

    /** Reads the struct: 1 flag, 2 type, 3 set of timings, 4 variation, 5 time to live. */
    public void read(TProtocol iprot) throws TException {
        while (true) {
            TField field = iprot.readFieldBegin();
            // Type 0 is Thrift's STOP marker, which ends the struct's fields.
            if (field.type == 0) {
                break;
            }
            // A field is accepted only when both its id and its wire type match (2 bool, 8 i32, 14
            // set, 10 i64); a mismatch falls through to skip.
            if (field.id == 1 && field.type == 2) {
                setShouldShowTsd(iprot.readBool());
            } else if (field.id == 2 && field.type == 8) {
                // An unknown number makes findByValue return null, which isSetTsdType then reports
                // as unset.
                setTsdType(TsdType.findByValue(iprot.readI32()));
            } else if (field.id == 3 && field.type == 14) {
                TSet set = iprot.readSetBegin();
                Set<TsdTiming> timings = new HashSet<>();
                for (int i = 0; i < set.size; i++) {
                    // Unknown timing numbers add null to the set, and duplicates collapse, so the
                    // set may hold fewer than set.size entries.
                    timings.add(TsdTiming.findByValue(iprot.readI32()));
                }
                setTsdTiming(timings);
            } else if (field.id == 4 && field.type == 8) {
                setTsdVariation(TierVariation.findByValue(iprot.readI32()));
            } else if (field.id == 5 && field.type == 10) {
                setTimeToLive(iprot.readI64());
            } else {
                // Unknown or mistyped fields are skipped whole, so reading stays aligned on the
                // next field.
                TProtocolUtil.skip(iprot, field.type);
            }
        }
    }
}
