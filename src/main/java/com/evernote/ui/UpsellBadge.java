package com.evernote.ui;

import billing2.ServiceLevel;

/**
 * What an "upgrade" badge on a setting offers.
 */
public interface UpsellBadge {

    /** The level the setting needs, the offer code its upgrade carries and the feature it is about. */
    class UpsellBadgeInfo implements UpsellBadge {
        public final ServiceLevel minUserLevel;
        public final String offerCode;
        public final String feature;

        public UpsellBadgeInfo(ServiceLevel minUserLevel, String offerCode, String feature) {
            this.minUserLevel = minUserLevel;
            this.offerCode = offerCode;
            this.feature = feature;
        }
    }
}
