package com.evernote.premium.features;

import com.evernote.premium.features.lock.FeatureType;

import java.util.EnumMap;
import java.util.Map;

/** The trials of premium features an account has been granted, each with the time it ends. */
public class TrialStatus {
    private final Map<FeatureType, Long> trialEnds = new EnumMap<>(FeatureType.class);

    /** @param trialEnds the end (epoch millis) of each feature's granted trial; none when empty */
    public TrialStatus(Map<FeatureType, Long> trialEnds) {
        this.trialEnds.putAll(trialEnds);
    }

    public boolean isTrialRunning(FeatureType feature) {
        Long end = trialEnds.get(feature);
        return end != null && System.currentTimeMillis() < end;
    }

    public boolean isTrialExpired(FeatureType feature) {
        Long end = trialEnds.get(feature);
        return end != null && System.currentTimeMillis() >= end;
    }

    /** What is left of the feature's trial; 0 when none runs. */
    public long getTimeLeftMillis(FeatureType feature) {
        Long end = trialEnds.get(feature);
        return end == null ? 0 : Math.max(0, end - System.currentTimeMillis());
    }
}
