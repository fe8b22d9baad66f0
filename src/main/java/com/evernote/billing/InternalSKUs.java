package com.evernote.billing;

/**
 * Provides utility function for SKUs.
 */

public final class InternalSKUs {

    // the 1 month main product IDs
    public static final String ONE_MONTH_SKU_PREMIUM = "premium_1mon";
    public static final String ONE_MONTH_SKU_PLUS = "plus_1mon";
    public static final String ONE_MONTH_SKU_PRO = "pro_one_1mon";
    // the 1 year main product IDs
    public static final String ONE_YEAR_SKU_PREMIUM = "premium_1year";
    public static final String ONE_YEAR_SKU_PLUS = "plus_1year";
    public static final String ONE_YEAR_SKU_PRO = "pro_one_1year";
    // the 1st monthly and yearly offer
    public static final String ONE_MONTH_FREE_TRIALS_SKU_PREMIUM = "premium_1mon_offer_001";
    /**
     * These two equal the first generated offer SKUs, e.g. premium_1year_offer_001, so both also
     * appear in ALL_SKUS and PREMIUM_SKUS.
     */
    public static final String ONE_YEAR_FREE_TRIALS_SKU_PREMIUM = "premium_1year_offer_001";

    /**
     * Pro SKUs are left out here, and ALL_SKUS is built from MAIN_SKUS, so pro SKUs are not in
     * ALL_SKUS either.
     */
    public final static String[] MAIN_SKUS = {
            ONE_MONTH_SKU_PREMIUM,
            ONE_YEAR_SKU_PREMIUM,
            ONE_MONTH_SKU_PLUS,
            ONE_YEAR_SKU_PLUS
    };

    public final static String[] MAIN_SKUS_WITH_PRO = {
            ONE_MONTH_SKU_PRO,
            ONE_YEAR_SKU_PRO,
            ONE_MONTH_SKU_PREMIUM,
            ONE_YEAR_SKU_PREMIUM,
            ONE_MONTH_SKU_PLUS,
            ONE_YEAR_SKU_PLUS
    };

    // prefixes to id premium special offer SKUs
    private static final String PREMIUM_MONTHLY_OFFER_PREFIX = "premium_1mon_offer_";
    private static final String PREMIUM_YEARLY_OFFER_PREFIX = "premium_1year_offer_";

    // prefixes to id plus special offer SKUs
    private static final String PLUS_MONTHLY_OFFER_PREFIX = "plus_1mon_offer_";
    private static final String PLUS_YEARLY_OFFER_PREFIX = "plus_1year_offer_";

    private static final int NUM_MONTHLY_SPECIAL_OFFERS = 2;
    private static final int NUM_ANNUAL_SPECIAL_OFFERS = 6;

    /**
     * Each array holds 2 main SKUs plus 2 monthly and 6 annual offers: 2 + 2 + 6 = 10 slots.
     */
    public final static String[] PREMIUM_SKUS = new String[NUM_MONTHLY_SPECIAL_OFFERS + NUM_ANNUAL_SPECIAL_OFFERS + 2];
    public final static String[] PLUS_SKUS = new String[NUM_MONTHLY_SPECIAL_OFFERS + NUM_ANNUAL_SPECIAL_OFFERS + 2];
    public final static String[] ALL_SKUS;


    static {
        // Initialize static constant arrays

        PREMIUM_SKUS[0] = ONE_MONTH_SKU_PREMIUM;
        PREMIUM_SKUS[1] = ONE_YEAR_SKU_PREMIUM;

        // populate monthly and yearly premium special offer SKUs
        int premiumIdx = 2;

        PLUS_SKUS[0] = ONE_MONTH_SKU_PLUS;
        PLUS_SKUS[1] = ONE_YEAR_SKU_PLUS;

        // populate monthly and yearly plus special offer SKUs
        int plusIdx = 2;

        // ALL_SKUS holds MAIN_SKUS followed by every premium and plus special offer SKU.
        ALL_SKUS = new String[MAIN_SKUS.length + 2 * (NUM_MONTHLY_SPECIAL_OFFERS + NUM_ANNUAL_SPECIAL_OFFERS)];

        // ALL_SKUS has 4 + 2 * (2 + 6) = 20 slots. The main SKUs fill indexes 0 to 3 first.
        int idx = 0;
        for (int i = 0, len = MAIN_SKUS.length; i < len; i++) {
            ALL_SKUS[idx++] = MAIN_SKUS[i];
        }


        // Offer numbers are zero-padded to three digits; for example, i = 2 gives
        // premium_1mon_offer_002. Each pass adds one premium and one plus SKU, so ALL_SKUS
        // interleaves the two tiers.
        for (int i = 1; i <= NUM_MONTHLY_SPECIAL_OFFERS; i++) {
            String offerSuffix = PREMIUM_MONTHLY_OFFER_PREFIX + String.format("%03d", i);
            ALL_SKUS[idx++] = offerSuffix;
            PREMIUM_SKUS[premiumIdx++] = offerSuffix;

            offerSuffix = PLUS_MONTHLY_OFFER_PREFIX + String.format("%03d", i);
            ALL_SKUS[idx++] = offerSuffix;
            PLUS_SKUS[plusIdx++] = offerSuffix;
        }

        // After the monthly loop, premiumIdx and plusIdx are both 4. The annual offers fill
        // indexes 4 to 9, and idx ends at 20, which is exactly ALL_SKUS.length. The offer counts
        // size all three arrays, so changing a count keeps them consistent.
        for (int i = 1; i <= NUM_ANNUAL_SPECIAL_OFFERS; i++) {
            String offerSuffix = PREMIUM_YEARLY_OFFER_PREFIX + String.format("%03d", i);
            ALL_SKUS[idx++] = offerSuffix;
            PREMIUM_SKUS[premiumIdx++] = offerSuffix;

            offerSuffix = PLUS_YEARLY_OFFER_PREFIX + String.format("%03d", i);
            ALL_SKUS[idx++] = offerSuffix;
            PLUS_SKUS[plusIdx++] = offerSuffix;
        }

    }

    private InternalSKUs() {
        // no instance of this class.
    }
}
