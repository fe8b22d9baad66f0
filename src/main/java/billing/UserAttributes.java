/*
 * Holds one user's optional attribute values and converts them to and from Thrift's binary
 * encoding, field by field, keyed by the numeric ids in the TField descriptors. Presence is
 * tracked in two ways. Reference fields count as set when non-null. Each primitive field has its
 * own slot in the 26-entry __isset_vector, which its setter raises and its setXIsSet method can
 * lower. read fills fields from a protocol until it meets the stop type; write emits only set
 * fields, in ascending id order, and ends with a stop byte. equals compares two objects under the
 * same presence rules, so an unset field and a field set to its default value are not equal.
 */
package billing;

import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TBinaryProtocol;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TList;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Mutable holder with no synchronization of its own. read, the setters and the add methods all
 * change fields in place, so an instance seen by several threads can be observed half-updated
 * while one of them runs.
 */
public final class UserAttributes implements com.evernote.thrift.TBase<UserAttributes> {
    /**
     * Each descriptor pairs a field name, a Thrift type code and a field id, and write hands it to
     * writeFieldBegin. The codes used are Thrift's standard ones: 2 bool, 4 double, 8 i32, 10 i64,
     * 11 string, 15 list. read checks each id against the same codes before it decodes a value.
     */
    private static final TField FIELD_DEFAULT_LOCATION_NAME = new TField("defaultLocationName", (byte) 11, (short) 1);
    private static final TField FIELD_DEFAULT_LATITUDE = new TField("defaultLatitude", (byte) 4, (short) 2);
    private static final TField FIELD_DEFAULT_LONGITUDE = new TField("defaultLongitude", (byte) 4, (short) 3);
    private static final TField FIELD_PREACTIVATION = new TField("preactivation", (byte) 2, (short) 4);
    /**
     * List field, code 15. write sends its elements as strings (element code 11) and read decodes
     * every element with readString.
     */
    private static final TField FIELD_VIEWED_PROMOTIONS = new TField("viewedPromotions", (byte) 15, (short) 5);
    private static final TField FIELD_INCOMING_EMAIL_ADDRESS = new TField("incomingEmailAddress", (byte) 11, (short) 6);
    private static final TField FIELD_RECENT_MAILED_ADDRESSES = new TField("recentMailedAddresses", (byte) 15, (short) 7);
    /**
     * The ids are not contiguous, which is why comments jumps to 9 and the next descriptor to 11.
     * read's case labels are literal numbers, not these constants, so changing an id here changes
     * only what write emits, not what read accepts.
     */
    private static final TField FIELD_COMMENTS = new TField("comments", (byte) 11, (short) 9);
    /**
     * Dates and other long values use code 10, so they travel as 64-bit integers and go through
     * readI64 and writeI64 unchanged.
     */
    private static final TField FIELD_DATE_AGREED_TO_TERMS_OF_SERVICE = new TField("dateAgreedToTermsOfService", (byte) 10, (short) 11);
    /**
     * Counts and limits use code 8, a 32-bit integer, and are read with readI32, so a value can be
     * negative or reach up to Integer.MAX_VALUE.
     */
    private static final TField FIELD_MAX_REFERRALS = new TField("maxReferrals", (byte) 8, (short) 12);
    private static final TField FIELD_REFERRAL_COUNT = new TField("referralCount", (byte) 8, (short) 13);
    private static final TField FIELD_REFERER_CODE = new TField("refererCode", (byte) 11, (short) 14);
    private static final TField FIELD_SENT_EMAIL_DATE = new TField("sentEmailDate", (byte) 10, (short) 15);
    private static final TField FIELD_SENT_EMAIL_COUNT = new TField("sentEmailCount", (byte) 8, (short) 16);
    private static final TField FIELD_DAILY_EMAIL_LIMIT = new TField("dailyEmailLimit", (byte) 8, (short) 17);
    private static final TField FIELD_EMAIL_OPT_OUT_DATE = new TField("emailOptOutDate", (byte) 10, (short) 18);
    private static final TField FIELD_PARTNER_EMAIL_OPT_IN_DATE = new TField("partnerEmailOptInDate", (byte) 10, (short) 19);
    private static final TField FIELD_PREFERRED_LANGUAGE = new TField("preferredLanguage", (byte) 11, (short) 20);
    private static final TField FIELD_PREFERRED_COUNTRY = new TField("preferredCountry", (byte) 11, (short) 21);
    private static final TField FIELD_CLIP_FULL_PAGE = new TField("clipFullPage", (byte) 2, (short) 22);
    private static final TField FIELD_TWITTER_USER_NAME = new TField("twitterUserName", (byte) 11, (short) 23);
    private static final TField FIELD_TWITTER_ID = new TField("twitterId", (byte) 11, (short) 24);
    private static final TField FIELD_GROUP_NAME = new TField("groupName", (byte) 11, (short) 25);
    private static final TField FIELD_RECOGNITION_LANGUAGE = new TField("recognitionLanguage", (byte) 11, (short) 26);
    private static final TField FIELD_REFERRAL_PROOF = new TField("referralProof", (byte) 11, (short) 28);
    private static final TField FIELD_EDUCATIONAL_DISCOUNT = new TField("educationalDiscount", (byte) 2, (short) 29);
    private static final TField FIELD_BUSINESS_ADDRESS = new TField("businessAddress", (byte) 11, (short) 30);
    private static final TField FIELD_HIDE_SPONSOR_BILLING = new TField("hideSponsorBilling", (byte) 2, (short) 31);
    private static final TField FIELD_TAX_EXEMPT = new TField("taxExempt", (byte) 2, (short) 32);
    private static final TField FIELD_USE_EMAIL_AUTO_FILING = new TField("useEmailAutoFiling", (byte) 2, (short) 33);
    /**
     * Enum-valued field sent as code 8. write emits reminderEmailConfig.getValue() and read maps
     * the integer back through ReminderEmailConfig.findByValue.
     */
    private static final TField FIELD_REMINDER_EMAIL_CONFIG = new TField("reminderEmailConfig", (byte) 8, (short) 34);
    private static final TField FIELD_EMAIL_ADDRESS_LAST_CONFIRMED = new TField("emailAddressLastConfirmed", (byte) 10, (short) 35);
    private static final TField FIELD_PASSWORD_UPDATED = new TField("passwordUpdated", (byte) 10, (short) 36);
    private static final TField FIELD_SALESFORCE_PUSH_ENABLED = new TField("salesforcePushEnabled", (byte) 2, (short) 37);
    private static final TField FIELD_SHOULD_LOG_CLIENT_EVENT = new TField("shouldLogClientEvent", (byte) 2, (short) 38);
    private static final TField FIELD_OPT_OUT_MACHINE_LEARNING = new TField("optOutMachineLearning", (byte) 2, (short) 39);
    private static final TField FIELD_REGISTER_SOURCE = new TField("registerSource", (byte) 11, (short) 40);
    private static final TField FIELD_EN_MIGRATED = new TField("enMigrated", (byte) 2, (short) 41);
    private static final TField FIELD_NEXT_PAYMENT_DUE_DIFF = new TField("nextPaymentDueDiff", (byte) 10, (short) 42);
    private static final TField FIELD_PLUS_MINUS = new TField("plusMinus", (byte) 2, (short) 43);
    private static final TField FIELD_SUPER_VIP = new TField("superVip", (byte) 2, (short) 44);
    private static final TField FIELD_NEXT_PAYMENT_DUE_OF_SUPER_VIP = new TField("nextPaymentDueOfSuperVip", (byte) 10, (short) 45);
    /**
     * Highest id the class knows. read sends any id above 46 to the skip path, so a new field
     * needs a descriptor here, a case in read, a block in write and a check in equals.
     */
    private static final TField FIELD_SUPER_VIP_CHANNEL = new TField("superVipChannel", (byte) 8, (short) 46);
    /**
     * One presence flag per primitive field. The slots follow those fields in ascending id order:
     * 0 defaultLatitude, 1 defaultLongitude, 2 preactivation, 3 dateAgreedToTermsOfService, and so
     * on up to 25 nextPaymentDueOfSuperVip. A new primitive field needs a new slot and a larger
     * array in both constructors.
     */
    private boolean[] __isset_vector;
    /**
     * Reference-typed fields such as this one carry no flag: null means unset and any non-null
     * value, an empty string included, means set.
     */
    private String businessAddress;
    /**
     * A primitive field's value counts only while its flag is true. Otherwise it still holds the
     * Java default or a stale value that write leaves out.
     */
    private boolean clipFullPage;
    private String comments;
    private int dailyEmailLimit;
    /**
     * With no flag raised, 0 here cannot be told apart from a stored 0 except through
     * isSetDateAgreedToTermsOfService.
     */
    private long dateAgreedToTermsOfService;
    private String defaultLocationName;
    private boolean educationalDiscount;
    private long emailAddressLastConfirmed;
    private long emailOptOutDate;
    private boolean enMigrated;
    private String groupName;
    private boolean hideSponsorBilling;
    private String incomingEmailAddress;
    private int maxReferrals;
    private long nextPaymentDueDiff;
    private long nextPaymentDueOfSuperVip;
    private boolean optOutMachineLearning;
    private long partnerEmailOptInDate;
    private long passwordUpdated;
    /**
     * Stored as a double but written as raw long bits. equals compares it with !=, so NaN values
     * behave differently from other numbers.
     */
    private double defaultLongitude;
    private String preferredCountry;
    private String preferredLanguage;
    /**
     * Null means unset. Once a list exists, even an empty one, the field is present and write
     * sends it with a count of 0.
     */
    private List<String> recentMailedAddresses;
    private String recognitionLanguage;
    private String refererCode;
    private int referralCount;
    private String referralProof;
    private String registerSource;
    /**
     * Holds whatever ReminderEmailConfig.findByValue returned during read, or what a caller
     * stored. Null means unset.
     */
    private ReminderEmailConfig reminderEmailConfig;
    private boolean salesforcePushEnabled;
    private double defaultLatitude;
    private boolean shouldLogClientEvent;
    private long sentEmailDate;
    private boolean superVip;
    /**
     * Like reminderEmailConfig, it is set exactly when non-null, so a lookup that yields null
     * leaves it unset.
     */
    private SuperVipChannel superVipChannel;
    private boolean taxExempt;
    private String twitterId;
    private String twitterUserName;
    private boolean useEmailAutoFiling;
    /**
     * Filled either as a whole list by read or setViewedPromotions, or one element at a time by
     * addToViewedPromotions.
     */
    private List<String> viewedPromotions;
    private boolean preactivation;
    private int sentEmailCount;
    private boolean plusMinus;

    /**
     * A new instance starts with every field unset. References are null, primitives hold 0, 0.0 or
     * false, and all 26 flags are false, so write on a fresh object emits only the stop byte.
     */
    public UserAttributes() {
        // The size must equal the number of primitive fields. Each isSet and setIsSet method
        // indexes this array directly, and an index of 26 or more would throw
        // ArrayIndexOutOfBoundsException.
        __isset_vector = new boolean[26];
    }

    /**
     * Appends to the list and creates it first if needed, so the first call also makes the field
     * count as set. Duplicates are kept in call order.
     */
    public void addToRecentMailedAddresses(String addr) {
        if (this.recentMailedAddresses == null) {
            // A fresh ArrayList replaces null only. A list installed earlier through
            // setRecentMailedAddresses is appended to in place, so the caller who supplied it sees
            // the addition too.
            this.recentMailedAddresses = new ArrayList<>();
        }
        this.recentMailedAddresses.add(addr);
    }

    /**
     * Same lazy creation as addToRecentMailedAddresses. After one call, isSetViewedPromotions is
     * true and write sends the list.
     */
    public void addToViewedPromotions(String promotion) {
        if (this.viewedPromotions == null) {
            this.viewedPromotions = new ArrayList<>();
        }
        // The element is stored as given. Any list set through setViewedPromotions must allow add,
        // or this call fails with whatever that list throws.
        this.viewedPromotions.add(promotion);
    }

    /**
     * Field-by-field equality that takes presence into account. Each block returns false at the
     * first mismatch, and the method reaches true only after all 44 fields agree.
     */
    @Override
    public boolean equals(Object obj) {
        // The instanceof test runs first, so a null argument or an object of another type returns
        // false before the identity check.
        if (!(obj instanceof UserAttributes)) {
            return false;
        }
        // An object equals itself even when it holds a NaN double, because this shortcut runs
        // before any double is compared with !=.
        if (this == obj) {
            return true;
        }
        // The cast cannot fail here because of the instanceof check above.
        UserAttributes that = (UserAttributes) obj;

        // Each block reads presence on both sides into locals first. The flag or null state, not
        // the value, decides whether the values are compared at all.
        boolean isset_defaultLocationName = isSetDefaultLocationName();
        boolean this_present_defaultLocationName = isset_defaultLocationName;
        boolean isset_defaultLocationName2 = that.isSetDefaultLocationName();
        boolean that_present_defaultLocationName = isset_defaultLocationName2;
        // Three outcomes. Both unset: the block passes. Exactly one set: false. Both set: compare
        // values. For example, a name of "Home" against null returns false, and null against null
        // passes without calling equals, which avoids a NullPointerException.
        if ((this_present_defaultLocationName || that_present_defaultLocationName) &&
                (!this_present_defaultLocationName || !that_present_defaultLocationName ||
                !this.defaultLocationName.equals(that.defaultLocationName))) {
            return false;
        }
        boolean isset_defaultLatitude = isSetDefaultLatitude();
        boolean this_present_defaultLatitude = isset_defaultLatitude;
        boolean isset_defaultLatitude2 = that.isSetDefaultLatitude();
        boolean that_present_defaultLatitude = isset_defaultLatitude2;
        // Doubles are compared with !=, so 0.0 and -0.0 count as equal, while two distinct objects
        // that both hold NaN count as different, because NaN != NaN is true.
        if ((this_present_defaultLatitude || that_present_defaultLatitude) &&
                (!this_present_defaultLatitude || !that_present_defaultLatitude ||
                this.defaultLatitude != that.defaultLatitude)) {
            return false;
        }
        boolean isset_defaultLongitude = isSetDefaultLongitude();
        boolean this_present_defaultLongitude = isset_defaultLongitude;
        boolean isset_defaultLongitude2 = that.isSetDefaultLongitude();
        boolean that_present_defaultLongitude = isset_defaultLongitude2;
        // Same double rule as latitude. Two objects whose longitudes are both unset match here
        // even if their stored values differ, because only the flags are checked.
        if ((this_present_defaultLongitude || that_present_defaultLongitude) &&
                (!this_present_defaultLongitude || !that_present_defaultLongitude ||
                this.defaultLongitude != that.defaultLongitude)) {
            return false;
        }
        boolean isset_preactivation = isSetPreactivation();
        boolean this_present_preactivation = isset_preactivation;
        boolean isset_preactivation2 = that.isSetPreactivation();
        boolean that_present_preactivation = isset_preactivation2;
        // A boolean that was explicitly set to false is not equal to one left unset, since the
        // flags differ even though both fields read false.
        if ((this_present_preactivation || that_present_preactivation) &&
                (!this_present_preactivation || !that_present_preactivation ||
                this.preactivation != that.preactivation)) {
            return false;
        }
        boolean isset_viewedPromotions = isSetViewedPromotions();
        boolean this_present_viewedPromotions = isset_viewedPromotions;
        boolean isset_viewedPromotions2 = that.isSetViewedPromotions();
        boolean that_present_viewedPromotions = isset_viewedPromotions2;
        // Compared with List.equals, so order and duplicates matter: ["a","b"] differs from
        // ["b","a"], and ["a"] differs from ["a","a"]. An empty list is set, so it differs from
        // null.
        if ((this_present_viewedPromotions || that_present_viewedPromotions) &&
                (!this_present_viewedPromotions || !that_present_viewedPromotions ||
                !this.viewedPromotions.equals(that.viewedPromotions))) {
            return false;
        }
        boolean isset_incomingEmailAddress = isSetIncomingEmailAddress();
        boolean this_present_incomingEmailAddress = isset_incomingEmailAddress;
        boolean isset_incomingEmailAddress2 = that.isSetIncomingEmailAddress();
        boolean that_present_incomingEmailAddress = isset_incomingEmailAddress2;
        // String values are compared with String.equals, which is case-sensitive: "A@x" and "a@x"
        // count as different.
        if ((this_present_incomingEmailAddress || that_present_incomingEmailAddress) &&
                (!this_present_incomingEmailAddress || !that_present_incomingEmailAddress ||
                !this.incomingEmailAddress.equals(that.incomingEmailAddress))) {
            return false;
        }
        boolean isset_recentMailedAddresses = isSetRecentMailedAddresses();
        boolean this_present_recentMailedAddresses = isset_recentMailedAddresses;
        boolean isset_recentMailedAddresses2 = that.isSetRecentMailedAddresses();
        boolean that_present_recentMailedAddresses = isset_recentMailedAddresses2;
        // Same list rules as viewedPromotions: element order taken from read or add calls affects
        // the result.
        if ((this_present_recentMailedAddresses || that_present_recentMailedAddresses) &&
                (!this_present_recentMailedAddresses || !that_present_recentMailedAddresses ||
                !this.recentMailedAddresses.equals(that.recentMailedAddresses))) {
            return false;
        }
        boolean isset_comments = isSetComments();
        boolean this_present_comments = isset_comments;
        boolean isset_comments2 = that.isSetComments();
        boolean that_present_comments = isset_comments2;
        // A set comments value of "" is present, so it does not match an unset comments.
        if ((this_present_comments || that_present_comments) &&
                (!this_present_comments || !that_present_comments ||
                !this.comments.equals(that.comments))) {
            return false;
        }
        boolean isset_dateAgreedToTermsOfService = isSetDateAgreedToTermsOfService();
        boolean this_present_dateAgreedToTermsOfService = isset_dateAgreedToTermsOfService;
        boolean isset_dateAgreedToTermsOfService2 = that.isSetDateAgreedToTermsOfService();
        boolean that_present_dateAgreedToTermsOfService = isset_dateAgreedToTermsOfService2;
        // The 64-bit value is compared exactly; no unit or rounding is applied.
        if ((this_present_dateAgreedToTermsOfService || that_present_dateAgreedToTermsOfService) &&
                (!this_present_dateAgreedToTermsOfService || !that_present_dateAgreedToTermsOfService ||
                this.dateAgreedToTermsOfService != that.dateAgreedToTermsOfService)) {
            return false;
        }
        boolean isset_maxReferrals = isSetMaxReferrals();
        boolean this_present_maxReferrals = isset_maxReferrals;
        boolean isset_maxReferrals2 = that.isSetMaxReferrals();
        boolean that_present_maxReferrals = isset_maxReferrals2;
        // For 32-bit counters, a stored 0 with the flag raised differs from an unset field, even
        // though both getters return 0.
        if ((this_present_maxReferrals || that_present_maxReferrals) &&
                (!this_present_maxReferrals || !that_present_maxReferrals ||
                this.maxReferrals != that.maxReferrals)) {
            return false;
        }
        boolean isset_referralCount = isSetReferralCount();
        boolean this_present_referralCount = isset_referralCount;
        boolean isset_referralCount2 = that.isSetReferralCount();
        boolean that_present_referralCount = isset_referralCount2;
        // Counted separately from maxReferrals; the two are compared independently, and nothing
        // here relates them.
        if ((this_present_referralCount || that_present_referralCount) &&
                (!this_present_referralCount || !that_present_referralCount ||
                this.referralCount != that.referralCount)) {
            return false;
        }
        boolean isset_refererCode = isSetRefererCode();
        boolean this_present_refererCode = isset_refererCode;
        boolean isset_refererCode2 = that.isSetRefererCode();
        boolean that_present_refererCode = isset_refererCode2;
        // The String comparison runs only when both sides are non-null, so equals on the field
        // itself cannot meet a null.
        if ((this_present_refererCode || that_present_refererCode) &&
                (!this_present_refererCode || !that_present_refererCode ||
                !this.refererCode.equals(that.refererCode))) {
            return false;
        }
        boolean isset_sentEmailDate = isSetSentEmailDate();
        boolean this_present_sentEmailDate = isset_sentEmailDate;
        boolean isset_sentEmailDate2 = that.isSetSentEmailDate();
        boolean that_present_sentEmailDate = isset_sentEmailDate2;
        // Same i64 rule as the other date fields.
        if ((this_present_sentEmailDate || that_present_sentEmailDate) &&
                (!this_present_sentEmailDate || !that_present_sentEmailDate ||
                this.sentEmailDate != that.sentEmailDate)) {
            return false;
        }
        boolean isset_sentEmailCount = isSetSentEmailCount();
        boolean this_present_sentEmailCount = isset_sentEmailCount;
        boolean isset_sentEmailCount2 = that.isSetSentEmailCount();
        boolean that_present_sentEmailCount = isset_sentEmailCount2;
        // Matches only when both flags agree, then the exact value.
        if ((this_present_sentEmailCount || that_present_sentEmailCount) &&
                (!this_present_sentEmailCount || !that_present_sentEmailCount ||
                this.sentEmailCount != that.sentEmailCount)) {
            return false;
        }
        boolean isset_dailyEmailLimit = isSetDailyEmailLimit();
        boolean this_present_dailyEmailLimit = isset_dailyEmailLimit;
        boolean isset_dailyEmailLimit2 = that.isSetDailyEmailLimit();
        boolean that_present_dailyEmailLimit = isset_dailyEmailLimit2;
        // The flag in slot 8 decides presence; a limit of 0 can still be a real, set value.
        if ((this_present_dailyEmailLimit || that_present_dailyEmailLimit) &&
                (!this_present_dailyEmailLimit || !that_present_dailyEmailLimit ||
                this.dailyEmailLimit != that.dailyEmailLimit)) {
            return false;
        }
        boolean isset_emailOptOutDate = isSetEmailOptOutDate();
        boolean this_present_emailOptOutDate = isset_emailOptOutDate;
        boolean isset_emailOptOutDate2 = that.isSetEmailOptOutDate();
        boolean that_present_emailOptOutDate = isset_emailOptOutDate2;
        // Same i64 rule as the other date fields.
        if ((this_present_emailOptOutDate || that_present_emailOptOutDate) &&
                (!this_present_emailOptOutDate || !that_present_emailOptOutDate ||
                this.emailOptOutDate != that.emailOptOutDate)) {
            return false;
        }
        boolean isset_partnerEmailOptInDate = isSetPartnerEmailOptInDate();
        boolean this_present_partnerEmailOptInDate = isset_partnerEmailOptInDate;
        boolean isset_partnerEmailOptInDate2 = that.isSetPartnerEmailOptInDate();
        boolean that_present_partnerEmailOptInDate = isset_partnerEmailOptInDate2;
        // Same i64 rule; presence comes from slot 10.
        if ((this_present_partnerEmailOptInDate || that_present_partnerEmailOptInDate) &&
                (!this_present_partnerEmailOptInDate || !that_present_partnerEmailOptInDate ||
                this.partnerEmailOptInDate != that.partnerEmailOptInDate)) {
            return false;
        }
        boolean isset_preferredLanguage = isSetPreferredLanguage();
        boolean this_present_preferredLanguage = isset_preferredLanguage;
        boolean isset_preferredLanguage2 = that.isSetPreferredLanguage();
        boolean that_present_preferredLanguage = isset_preferredLanguage2;
        // Language codes are compared as plain strings, so "en" and "EN" differ.
        if ((this_present_preferredLanguage || that_present_preferredLanguage) &&
                (!this_present_preferredLanguage || !that_present_preferredLanguage ||
                !this.preferredLanguage.equals(that.preferredLanguage))) {
            return false;
        }
        boolean isset_preferredCountry = isSetPreferredCountry();
        boolean this_present_preferredCountry = isset_preferredCountry;
        boolean isset_preferredCountry2 = that.isSetPreferredCountry();
        boolean that_present_preferredCountry = isset_preferredCountry2;
        // Same plain String comparison as preferredLanguage.
        if ((this_present_preferredCountry || that_present_preferredCountry) &&
                (!this_present_preferredCountry || !that_present_preferredCountry ||
                !this.preferredCountry.equals(that.preferredCountry))) {
            return false;
        }
        boolean isset_clipFullPage = isSetClipFullPage();
        boolean this_present_clipFullPage = isset_clipFullPage;
        boolean isset_clipFullPage2 = that.isSetClipFullPage();
        boolean that_present_clipFullPage = isset_clipFullPage2;
        // Boolean in slot 11; presence and value both have to match.
        if ((this_present_clipFullPage || that_present_clipFullPage) &&
                (!this_present_clipFullPage || !that_present_clipFullPage ||
                this.clipFullPage != that.clipFullPage)) {
            return false;
        }
        boolean isset_twitterUserName = isSetTwitterUserName();
        boolean this_present_twitterUserName = isset_twitterUserName;
        boolean isset_twitterUserName2 = that.isSetTwitterUserName();
        boolean that_present_twitterUserName = isset_twitterUserName2;
        if ((this_present_twitterUserName || that_present_twitterUserName) &&
                (!this_present_twitterUserName || !that_present_twitterUserName ||
                !this.twitterUserName.equals(that.twitterUserName))) {
            return false;
        }
        boolean isset_twitterId = isSetTwitterId();
        boolean this_present_twitterId = isset_twitterId;
        boolean isset_twitterId2 = that.isSetTwitterId();
        boolean that_present_twitterId = isset_twitterId2;
        if ((this_present_twitterId || that_present_twitterId) &&
                (!this_present_twitterId || !that_present_twitterId ||
                !this.twitterId.equals(that.twitterId))) {
            return false;
        }
        boolean isset_groupName = isSetGroupName();
        boolean this_present_groupName = isset_groupName;
        boolean isset_groupName2 = that.isSetGroupName();
        boolean that_present_groupName = isset_groupName2;
        // Strings compared only when both are non-null.
        if ((this_present_groupName || that_present_groupName) &&
                (!this_present_groupName || !that_present_groupName ||
                !this.groupName.equals(that.groupName))) {
            return false;
        }
        boolean isset_recognitionLanguage = isSetRecognitionLanguage();
        boolean this_present_recognitionLanguage = isset_recognitionLanguage;
        boolean isset_recognitionLanguage2 = that.isSetRecognitionLanguage();
        boolean that_present_recognitionLanguage = isset_recognitionLanguage2;
        // Same plain String comparison as preferredLanguage.
        if ((this_present_recognitionLanguage || that_present_recognitionLanguage) &&
                (!this_present_recognitionLanguage || !that_present_recognitionLanguage ||
                !this.recognitionLanguage.equals(that.recognitionLanguage))) {
            return false;
        }
        boolean isset_referralProof = isSetReferralProof();
        boolean this_present_referralProof = isset_referralProof;
        boolean isset_referralProof2 = that.isSetReferralProof();
        boolean that_present_referralProof = isset_referralProof2;
        // The string is compared as stored.
        if ((this_present_referralProof || that_present_referralProof) &&
                (!this_present_referralProof || !that_present_referralProof ||
                !this.referralProof.equals(that.referralProof))) {
            return false;
        }
        boolean isset_educationalDiscount = isSetEducationalDiscount();
        boolean this_present_educationalDiscount = isset_educationalDiscount;
        boolean isset_educationalDiscount2 = that.isSetEducationalDiscount();
        boolean that_present_educationalDiscount = isset_educationalDiscount2;
        // Boolean in slot 12; an explicit false differs from unset.
        if ((this_present_educationalDiscount || that_present_educationalDiscount) &&
                (!this_present_educationalDiscount || !that_present_educationalDiscount ||
                this.educationalDiscount != that.educationalDiscount)) {
            return false;
        }
        boolean isset_businessAddress = isSetBusinessAddress();
        boolean this_present_businessAddress = isset_businessAddress;
        boolean isset_businessAddress2 = that.isSetBusinessAddress();
        boolean that_present_businessAddress = isset_businessAddress2;
        // A null address on one side and "" on the other differ, because "" counts as set.
        if ((this_present_businessAddress || that_present_businessAddress) &&
                (!this_present_businessAddress || !that_present_businessAddress ||
                !this.businessAddress.equals(that.businessAddress))) {
            return false;
        }
        boolean isset_hideSponsorBilling = isSetHideSponsorBilling();
        boolean this_present_hideSponsorBilling = isset_hideSponsorBilling;
        boolean isset_hideSponsorBilling2 = that.isSetHideSponsorBilling();
        boolean that_present_hideSponsorBilling = isset_hideSponsorBilling2;
        // Boolean flag in slot 13.
        if ((this_present_hideSponsorBilling || that_present_hideSponsorBilling) &&
                (!this_present_hideSponsorBilling || !that_present_hideSponsorBilling ||
                this.hideSponsorBilling != that.hideSponsorBilling)) {
            return false;
        }
        boolean isset_taxExempt = isSetTaxExempt();
        boolean this_present_taxExempt = isset_taxExempt;
        boolean isset_taxExempt2 = that.isSetTaxExempt();
        boolean that_present_taxExempt = isset_taxExempt2;
        // Boolean flag in slot 14.
        if ((this_present_taxExempt || that_present_taxExempt) &&
                (!this_present_taxExempt || !that_present_taxExempt ||
                this.taxExempt != that.taxExempt)) {
            return false;
        }
        boolean isset_useEmailAutoFiling = isSetUseEmailAutoFiling();
        boolean this_present_useEmailAutoFiling = isset_useEmailAutoFiling;
        boolean isset_useEmailAutoFiling2 = that.isSetUseEmailAutoFiling();
        boolean that_present_useEmailAutoFiling = isset_useEmailAutoFiling2;
        // Boolean flag in slot 15.
        if ((this_present_useEmailAutoFiling || that_present_useEmailAutoFiling) &&
                (!this_present_useEmailAutoFiling || !that_present_useEmailAutoFiling ||
                this.useEmailAutoFiling != that.useEmailAutoFiling)) {
            return false;
        }
        boolean isset_reminderEmailConfig = isSetReminderEmailConfig();
        boolean this_present_reminderEmailConfig = isset_reminderEmailConfig;
        boolean isset_reminderEmailConfig2 = that.isSetReminderEmailConfig();
        boolean that_present_reminderEmailConfig = isset_reminderEmailConfig2;
        // Enum values are compared with equals, which for enum constants means the same constant.
        if ((this_present_reminderEmailConfig || that_present_reminderEmailConfig) &&
                (!this_present_reminderEmailConfig || !that_present_reminderEmailConfig ||
                !this.reminderEmailConfig.equals(that.reminderEmailConfig))) {
            return false;
        }
        boolean isset_emailAddressLastConfirmed = isSetEmailAddressLastConfirmed();
        boolean this_present_emailAddressLastConfirmed = isset_emailAddressLastConfirmed;
        boolean isset_emailAddressLastConfirmed2 = that.isSetEmailAddressLastConfirmed();
        boolean that_present_emailAddressLastConfirmed = isset_emailAddressLastConfirmed2;
        // Same i64 rule; presence comes from slot 16.
        if ((this_present_emailAddressLastConfirmed || that_present_emailAddressLastConfirmed) &&
                (!this_present_emailAddressLastConfirmed || !that_present_emailAddressLastConfirmed ||
                this.emailAddressLastConfirmed != that.emailAddressLastConfirmed)) {
            return false;
        }
        boolean isset_passwordUpdated = isSetPasswordUpdated();
        boolean this_present_passwordUpdated = isset_passwordUpdated;
        boolean isset_passwordUpdated2 = that.isSetPasswordUpdated();
        boolean that_present_passwordUpdated = isset_passwordUpdated2;
        // Same i64 rule; presence comes from slot 17.
        if ((this_present_passwordUpdated || that_present_passwordUpdated) &&
                (!this_present_passwordUpdated || !that_present_passwordUpdated ||
                this.passwordUpdated != that.passwordUpdated)) {
            return false;
        }
        boolean isset_salesforcePushEnabled = isSetSalesforcePushEnabled();
        boolean this_present_salesforcePushEnabled = isset_salesforcePushEnabled;
        boolean isset_salesforcePushEnabled2 = that.isSetSalesforcePushEnabled();
        boolean that_present_salesforcePushEnabled = isset_salesforcePushEnabled2;
        if ((this_present_salesforcePushEnabled || that_present_salesforcePushEnabled) &&
                (!this_present_salesforcePushEnabled || !that_present_salesforcePushEnabled ||
                this.salesforcePushEnabled != that.salesforcePushEnabled)) {
            return false;
        }
        boolean isset_shouldLogClientEvent = isSetShouldLogClientEvent();
        boolean this_present_shouldLogClientEvent = isset_shouldLogClientEvent;
        boolean isset_shouldLogClientEvent2 = that.isSetShouldLogClientEvent();
        boolean that_present_shouldLogClientEvent = isset_shouldLogClientEvent2;
        if ((this_present_shouldLogClientEvent || that_present_shouldLogClientEvent) &&
                (!this_present_shouldLogClientEvent || !that_present_shouldLogClientEvent ||
                this.shouldLogClientEvent != that.shouldLogClientEvent)) {
            return false;
        }
        // Boolean in slot 20.
        boolean isset_optOutMachineLearning = isSetOptOutMachineLearning();
        boolean this_present_optOutMachineLearning = isset_optOutMachineLearning;
        boolean isset_optOutMachineLearning2 = that.isSetOptOutMachineLearning();
        boolean that_present_optOutMachineLearning = isset_optOutMachineLearning2;
        if ((this_present_optOutMachineLearning || that_present_optOutMachineLearning) &&
                (!this_present_optOutMachineLearning || !that_present_optOutMachineLearning ||
                this.optOutMachineLearning != that.optOutMachineLearning)) {
            return false;
        }
        // Plain String comparison.
        boolean isset_registerSource = isSetRegisterSource();
        boolean this_present_registerSource = isset_registerSource;
        boolean isset_registerSource2 = that.isSetRegisterSource();
        boolean that_present_registerSource = isset_registerSource2;
        if ((this_present_registerSource || that_present_registerSource) &&
                (!this_present_registerSource || !that_present_registerSource ||
                !this.registerSource.equals(that.registerSource))) {
            return false;
        }
        // Boolean in slot 21.
        boolean isset_enMigrated = isSetEnMigrated();
        boolean this_present_enMigrated = isset_enMigrated;
        boolean isset_enMigrated2 = that.isSetEnMigrated();
        boolean that_present_enMigrated = isset_enMigrated2;
        if ((this_present_enMigrated || that_present_enMigrated) &&
                (!this_present_enMigrated || !that_present_enMigrated ||
                this.enMigrated != that.enMigrated)) {
            return false;
        }
        // Same i64 rule; presence comes from slot 22. Negative values compare like any others.
        boolean isset_nextPaymentDueDiff = isSetNextPaymentDueDiff();
        boolean this_present_nextPaymentDueDiff = isset_nextPaymentDueDiff;
        boolean isset_nextPaymentDueDiff2 = that.isSetNextPaymentDueDiff();
        boolean that_present_nextPaymentDueDiff = isset_nextPaymentDueDiff2;
        if ((this_present_nextPaymentDueDiff || that_present_nextPaymentDueDiff) &&
                (!this_present_nextPaymentDueDiff || !that_present_nextPaymentDueDiff ||
                this.nextPaymentDueDiff != that.nextPaymentDueDiff)) {
            return false;
        }
        // Boolean in slot 23.
        boolean isset_plusMinus = isSetPlusMinus();
        boolean this_present_plusMinus = isset_plusMinus;
        boolean isset_plusMinus2 = that.isSetPlusMinus();
        boolean that_present_plusMinus = isset_plusMinus2;
        if ((this_present_plusMinus || that_present_plusMinus) &&
                (!this_present_plusMinus || !that_present_plusMinus ||
                this.plusMinus != that.plusMinus)) {
            return false;
        }
        // Boolean in slot 24.
        boolean isset_superVip = isSetSuperVip();
        boolean this_present_superVip = isset_superVip;
        boolean isset_superVip2 = that.isSetSuperVip();
        boolean that_present_superVip = isset_superVip2;
        if ((this_present_superVip || that_present_superVip) &&
                (!this_present_superVip || !that_present_superVip ||
                this.superVip != that.superVip)) {
            return false;
        }
        // Same i64 rule; presence comes from slot 25.
        boolean isset_nextPaymentDueOfSuperVip = isSetNextPaymentDueOfSuperVip();
        boolean this_present_nextPaymentDueOfSuperVip = isset_nextPaymentDueOfSuperVip;
        boolean isset_nextPaymentDueOfSuperVip2 = that.isSetNextPaymentDueOfSuperVip();
        boolean that_present_nextPaymentDueOfSuperVip = isset_nextPaymentDueOfSuperVip2;
        if ((this_present_nextPaymentDueOfSuperVip || that_present_nextPaymentDueOfSuperVip) &&
                (!this_present_nextPaymentDueOfSuperVip || !that_present_nextPaymentDueOfSuperVip ||
                this.nextPaymentDueOfSuperVip != that.nextPaymentDueOfSuperVip)) {
            return false;
        }
        boolean isset_superVipChannel = isSetSuperVipChannel();
        boolean this_present_superVipChannel = isset_superVipChannel;
        boolean isset_superVipChannel2 = that.isSetSuperVipChannel();
        boolean that_present_superVipChannel = isset_superVipChannel2;
        // The last field returns its outcome directly. If either side is set, the result is true
        // only when both are set and the enum constants are equal.
        if (this_present_superVipChannel || that_present_superVipChannel) {
            return this_present_superVipChannel && that_present_superVipChannel && this.superVipChannel.equals(that.superVipChannel);
        }
        // Reached only when superVipChannel is unset on both sides and every earlier block passed.
        return true;
    }

    /**
     * Returns null when the field is unset. Callers that need to tell "absent" from a value should
     * use isSetBusinessAddress or test for null.
     */
    public String getBusinessAddress() {
        return this.businessAddress;
    }

    public String getComments() {
        return this.comments;
    }

    /**
     * Returns 0 both when the field is unset and when it is set to 0; isSetDailyEmailLimit is the
     * only way to tell which.
     */
    public int getDailyEmailLimit() {
        return this.dailyEmailLimit;
    }

    public long getDateAgreedToTermsOfService() {
        return this.dateAgreedToTermsOfService;
    }

    /**
     * Returns 0.0 when unset, and keeps returning the last value after
     * setDefaultLatitudeIsSet(false) lowers the flag.
     */
    public double getDefaultLatitude() {
        return this.defaultLatitude;
    }

    public String getDefaultLocationName() {
        return this.defaultLocationName;
    }

    public double getDefaultLongitude() {
        return this.defaultLongitude;
    }

    public long getEmailAddressLastConfirmed() {
        return this.emailAddressLastConfirmed;
    }

    public long getEmailOptOutDate() {
        return this.emailOptOutDate;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public String getIncomingEmailAddress() {
        return this.incomingEmailAddress;
    }

    /**
     * Primitive getters never report presence. Pair this one with isSetMaxReferrals before using
     * the value.
     */
    public int getMaxReferrals() {
        return this.maxReferrals;
    }

    public long getNextPaymentDueDiff() {
        return this.nextPaymentDueDiff;
    }

    public long getNextPaymentDueOfSuperVip() {
        return this.nextPaymentDueOfSuperVip;
    }

    public long getPartnerEmailOptInDate() {
        return this.partnerEmailOptInDate;
    }

    public long getPasswordUpdated() {
        return this.passwordUpdated;
    }

    public String getPreferredCountry() {
        return this.preferredCountry;
    }

    public String getPreferredLanguage() {
        return this.preferredLanguage;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing through the result changes
     * this object and what write sends next. Null when unset.
     */
    public List<String> getRecentMailedAddresses() {
        return this.recentMailedAddresses;
    }

    public String getRecognitionLanguage() {
        return this.recognitionLanguage;
    }

    public String getRefererCode() {
        return this.refererCode;
    }

    public int getReferralCount() {
        return this.referralCount;
    }

    public String getReferralProof() {
        return this.referralProof;
    }

    public String getRegisterSource() {
        return this.registerSource;
    }

    /**
     * Null when unset, or when read stored a null lookup result.
     */
    public ReminderEmailConfig getReminderEmailConfig() {
        return this.reminderEmailConfig;
    }

    public int getSentEmailCount() {
        return this.sentEmailCount;
    }

    public long getSentEmailDate() {
        return this.sentEmailDate;
    }

    /**
     * Null when unset, or when read stored a null lookup result.
     */
    public SuperVipChannel getSuperVipChannel() {
        return this.superVipChannel;
    }

    public String getTwitterId() {
        return this.twitterId;
    }

    public String getTwitterUserName() {
        return this.twitterUserName;
    }

    /**
     * Same live-list behavior as getRecentMailedAddresses.
     */
    public List<String> getViewedPromotions() {
        return this.viewedPromotions;
    }

    /**
     * Returns the same constant for every instance, which agrees with equals, since objects that
     * equals accepts get the same hash. Every instance therefore hashes alike in HashMap or
     * HashSet.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Boolean getters return false when the field is unset; isSetClipFullPage tells that apart
     * from an explicit false.
     */
    public boolean isClipFullPage() {
        return this.clipFullPage;
    }

    public boolean isEducationalDiscount() {
        return this.educationalDiscount;
    }

    public boolean isEnMigrated() {
        return this.enMigrated;
    }

    public boolean isHideSponsorBilling() {
        return this.hideSponsorBilling;
    }

    public boolean isOptOutMachineLearning() {
        return this.optOutMachineLearning;
    }

    public boolean isPlusMinus() {
        return this.plusMinus;
    }

    public boolean isPreactivation() {
        return this.preactivation;
    }

    public boolean isSalesforcePushEnabled() {
        return this.salesforcePushEnabled;
    }

    /**
     * Presence of a reference field is exactly non-null, so setBusinessAddress(null) and
     * setBusinessAddressIsSet(false) both make this return false.
     */
    public boolean isSetBusinessAddress() {
        return this.businessAddress != null;
    }

    /**
     * Slot 11 is the flag for clipFullPage. The index must match the one used by
     * setClipFullPageIsSet.
     */
    public boolean isSetClipFullPage() {
        return this.__isset_vector[11];
    }

    public boolean isSetComments() {
        return this.comments != null;
    }

    /**
     * Slot 8 is the flag for dailyEmailLimit.
     */
    public boolean isSetDailyEmailLimit() {
        return this.__isset_vector[8];
    }

    public boolean isSetDateAgreedToTermsOfService() {
        return this.__isset_vector[3];
    }

    /**
     * Slot 0 is the flag for defaultLatitude, the lowest primitive id (2).
     */
    public boolean isSetDefaultLatitude() {
        return this.__isset_vector[0];
    }

    public boolean isSetDefaultLocationName() {
        return this.defaultLocationName != null;
    }

    public boolean isSetDefaultLongitude() {
        return this.__isset_vector[1];
    }

    public boolean isSetEducationalDiscount() {
        return this.__isset_vector[12];
    }

    public boolean isSetEmailAddressLastConfirmed() {
        return this.__isset_vector[16];
    }

    public boolean isSetEmailOptOutDate() {
        return this.__isset_vector[9];
    }

    public boolean isSetEnMigrated() {
        return this.__isset_vector[21];
    }

    public boolean isSetGroupName() {
        return this.groupName != null;
    }

    public boolean isSetHideSponsorBilling() {
        return this.__isset_vector[13];
    }

    public boolean isSetIncomingEmailAddress() {
        return this.incomingEmailAddress != null;
    }

    public boolean isSetMaxReferrals() {
        return this.__isset_vector[4];
    }

    public boolean isSetNextPaymentDueDiff() {
        return this.__isset_vector[22];
    }

    /**
     * Slot 25 is the last index in the 26-entry array.
     */
    public boolean isSetNextPaymentDueOfSuperVip() {
        return this.__isset_vector[25];
    }

    public boolean isSetOptOutMachineLearning() {
        return this.__isset_vector[20];
    }

    public boolean isSetPartnerEmailOptInDate() {
        return this.__isset_vector[10];
    }

    public boolean isSetPasswordUpdated() {
        return this.__isset_vector[17];
    }

    public boolean isSetPlusMinus() {
        return this.__isset_vector[23];
    }

    public boolean isSetPreactivation() {
        return this.__isset_vector[2];
    }

    public boolean isSetPreferredCountry() {
        return this.preferredCountry != null;
    }

    public boolean isSetPreferredLanguage() {
        return this.preferredLanguage != null;
    }

    /**
     * True for an empty list as well, which is why write then sends a list header with a count of
     * 0.
     */
    public boolean isSetRecentMailedAddresses() {
        return this.recentMailedAddresses != null;
    }

    public boolean isSetRecognitionLanguage() {
        return this.recognitionLanguage != null;
    }

    public boolean isSetRefererCode() {
        return this.refererCode != null;
    }

    public boolean isSetReferralCount() {
        return this.__isset_vector[5];
    }

    public boolean isSetReferralProof() {
        return this.referralProof != null;
    }

    public boolean isSetRegisterSource() {
        return this.registerSource != null;
    }

    public boolean isSetReminderEmailConfig() {
        return this.reminderEmailConfig != null;
    }

    public boolean isSetSalesforcePushEnabled() {
        return this.__isset_vector[18];
    }

    public boolean isSetSentEmailCount() {
        return this.__isset_vector[7];
    }

    public boolean isSetSentEmailDate() {
        return this.__isset_vector[6];
    }

    public boolean isSetShouldLogClientEvent() {
        return this.__isset_vector[19];
    }

    public boolean isSetSuperVip() {
        return this.__isset_vector[24];
    }

    public boolean isSetSuperVipChannel() {
        return this.superVipChannel != null;
    }

    public boolean isSetTaxExempt() {
        return this.__isset_vector[14];
    }

    public boolean isSetTwitterId() {
        return this.twitterId != null;
    }

    public boolean isSetTwitterUserName() {
        return this.twitterUserName != null;
    }

    public boolean isSetUseEmailAutoFiling() {
        return this.__isset_vector[15];
    }

    public boolean isSetViewedPromotions() {
        return this.viewedPromotions != null;
    }

    public boolean isShouldLogClientEvent() {
        return this.shouldLogClientEvent;
    }

    public boolean isSuperVip() {
        return this.superVip;
    }

    public boolean isTaxExempt() {
        return this.taxExempt;
    }

    public boolean isUseEmailAutoFiling() {
        return this.useEmailAutoFiling;
    }

    /**
     * Decodes fields into this object until a field header with type 0 arrives. Any exception from
     * the protocol propagates after some fields have already been assigned, so a failed read can
     * leave the object partly updated.
     */
    @Override
    public void read(TProtocol iprot) throws TException {
        // Calls getClass only to make a null protocol fail with NullPointerException before any
        // field is touched.
        iprot.getClass();
        while (true) {
            // Each iteration consumes one field header. Its type decides between stopping,
            // decoding and skipping, and its id selects the target field.
            TField schemeField = iprot.readFieldBegin();
            byte fieldType = schemeField.type;
            // Type 0 is Thrift's stop marker, the same byte write puts at the end, so a stream
            // produced by write ends this loop.
            if (fieldType == 0) {
                return;
            }
            // Ids with no case go to TProtocolUtil.skip instead of a field, and the loop carries on. That
            // covers 8, 10, 27 and anything above 46, plus any known id whose wire type differs
            // from the one checked. When an id appears twice, the later value wins. Fields absent
            // from the input keep whatever this object already held, set flags included, so
            // reading into a used object merges rather than replaces.
            switch (schemeField.id) {
                // String fields need no flag call; assigning a non-null string is what marks them
                // present.
                case 1:
                    if (fieldType == 11) {
                        this.defaultLocationName = iprot.readString();
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                // Although it sits between case 1 and case 2, default only catches ids with no
                // case label. The break below keeps those ids from falling through into case 2 and
                // being decoded as a latitude.
                default:
                    TProtocolUtil.skip(iprot, fieldType);
                    break;
                case 2:
                    // The flag is raised only after readDouble returns. If the read throws, the
                    // flag keeps its previous state.
                    if (fieldType == 4) {
                        this.defaultLatitude = iprot.readDouble();
                        setDefaultLatitudeIsSet(true);
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                case 3:
                    if (fieldType == 4) {
                        this.defaultLongitude = iprot.readDouble();
                        setDefaultLongitudeIsSet(true);
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                case 4:
                    if (fieldType == 2) {
                        this.preactivation = iprot.readBool();
                        setPreactivationIsSet(true);
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                // Replaces any earlier list rather than appending. An object holding ["x"] that
                // reads a two-element list ends with just those two elements.
                case 5:
                    if (fieldType == 15) {
                        // The element type in the list header is not checked; each of size
                        // elements is decoded with readString.
                        TList promotionsList = iprot.readListBegin();
                        // The header's count is used as the initial capacity. A negative count
                        // makes the ArrayList constructor throw IllegalArgumentException.
                        this.viewedPromotions = new ArrayList<>(promotionsList.size);
                        for (int i = 0; i < promotionsList.size; i++) {
                            String promotion = iprot.readString();
                            this.viewedPromotions.add(promotion);
                        }
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                case 6:
                    if (fieldType == 11) {
                        this.incomingEmailAddress = iprot.readString();
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                // Same list handling as id 5: a replaced list, sized from the header, with every
                // element read as a string.
                case 7:
                    if (fieldType == 15) {
                        TList addressesList = iprot.readListBegin();
                        this.recentMailedAddresses = new ArrayList<>(addressesList.size);
                        for (int i = 0; i < addressesList.size; i++) {
                            String address = iprot.readString();
                            this.recentMailedAddresses.add(address);
                        }
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                case 9:
                    if (fieldType == 11) {
                        this.comments = iprot.readString();
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                // Id 11 here is the field id, and 10 is the wire type for i64. The two numbers are
                // unrelated.
                case 11:
                    if (fieldType == 10) {
                        this.dateAgreedToTermsOfService = iprot.readI64();
                        setDateAgreedToTermsOfServiceIsSet(true);
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                // Wire type 8 means a 32-bit integer; any other type for id 12 is skipped and
                // leaves maxReferrals as it was.
                case 12:
                    if (fieldType == 8) {
                        this.maxReferrals = iprot.readI32();
                        setMaxReferralsIsSet(true);
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                case 13:
                    if (fieldType == 8) {
                        this.referralCount = iprot.readI32();
                        setReferralCountIsSet(true);
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                case 14:
                    if (fieldType == 11) {
                        this.refererCode = iprot.readString();
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                case 15:
                    if (fieldType == 10) {
                        this.sentEmailDate = iprot.readI64();
                        setSentEmailDateIsSet(true);
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                case 16:
                    if (fieldType == 8) {
                        this.sentEmailCount = iprot.readI32();
                        setSentEmailCountIsSet(true);
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                case 17:
                    if (fieldType == 8) {
                        this.dailyEmailLimit = iprot.readI32();
                        setDailyEmailLimitIsSet(true);
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                case 18:
                    if (fieldType == 10) {
                        this.emailOptOutDate = iprot.readI64();
                        setEmailOptOutDateIsSet(true);
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                case 19:
                    if (fieldType == 10) {
                        this.partnerEmailOptInDate = iprot.readI64();
                        setPartnerEmailOptInDateIsSet(true);
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                case 20:
                    if (fieldType == 11) {
                        this.preferredLanguage = iprot.readString();
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                case 21:
                    if (fieldType == 11) {
                        this.preferredCountry = iprot.readString();
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                case 22:
                    if (fieldType == 2) {
                        this.clipFullPage = iprot.readBool();
                        setClipFullPageIsSet(true);
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                case 23:
                    if (fieldType == 11) {
                        this.twitterUserName = iprot.readString();
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                case 24:
                    if (fieldType == 11) {
                        this.twitterId = iprot.readString();
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                case 25:
                    if (fieldType == 11) {
                        this.groupName = iprot.readString();
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                case 26:
                    if (fieldType == 11) {
                        this.recognitionLanguage = iprot.readString();
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                case 28:
                    if (fieldType == 11) {
                        this.referralProof = iprot.readString();
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                case 29:
                    if (fieldType == 2) {
                        this.educationalDiscount = iprot.readBool();
                        setEducationalDiscountIsSet(true);
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                case 30:
                    if (fieldType == 11) {
                        this.businessAddress = iprot.readString();
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                case 31:
                    if (fieldType == 2) {
                        this.hideSponsorBilling = iprot.readBool();
                        setHideSponsorBillingIsSet(true);
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                case 32:
                    if (fieldType == 2) {
                        this.taxExempt = iprot.readBool();
                        setTaxExemptIsSet(true);
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                case 33:
                    if (fieldType == 2) {
                        this.useEmailAutoFiling = iprot.readBool();
                        setUseEmailAutoFilingIsSet(true);
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                // Stores whatever findByValue returns for the integer, without a flag. If that
                // result is null, isSetReminderEmailConfig reports the field as unset afterwards.
                case 34:
                    if (fieldType == 8) {
                        this.reminderEmailConfig = ReminderEmailConfig.findByValue(iprot.readI32());
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                case 35:
                    if (fieldType == 10) {
                        this.emailAddressLastConfirmed = iprot.readI64();
                        setEmailAddressLastConfirmedIsSet(true);
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                case 36:
                    if (fieldType == 10) {
                        this.passwordUpdated = iprot.readI64();
                        setPasswordUpdatedIsSet(true);
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                case 37:
                    if (fieldType == 2) {
                        this.salesforcePushEnabled = iprot.readBool();
                        setSalesforcePushEnabledIsSet(true);
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                case 38:
                    if (fieldType == 2) {
                        this.shouldLogClientEvent = iprot.readBool();
                        setShouldLogClientEventIsSet(true);
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                case 39:
                    if (fieldType == 2) {
                        this.optOutMachineLearning = iprot.readBool();
                        setOptOutMachineLearningIsSet(true);
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                case 40:
                    if (fieldType == 11) {
                        this.registerSource = iprot.readString();
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                case 41:
                    if (fieldType == 2) {
                        this.enMigrated = iprot.readBool();
                        setEnMigratedIsSet(true);
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                case 42:
                    if (fieldType == 10) {
                        this.nextPaymentDueDiff = iprot.readI64();
                        setNextPaymentDueDiffIsSet(true);
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                case 43:
                    if (fieldType == 2) {
                        this.plusMinus = iprot.readBool();
                        setPlusMinusIsSet(true);
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                case 44:
                    if (fieldType == 2) {
                        this.superVip = iprot.readBool();
                        setSuperVipIsSet(true);
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                case 45:
                    if (fieldType == 10) {
                        this.nextPaymentDueOfSuperVip = iprot.readI64();
                        setNextPaymentDueOfSuperVipIsSet(true);
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
                // Same enum handling as id 34: the decoded integer goes through
                // SuperVipChannel.findByValue and presence follows the non-null result.
                case 46:
                    if (fieldType == 8) {
                        this.superVipChannel = SuperVipChannel.findByValue(iprot.readI32());
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                    }
            }
        }
    }

    /**
     * Passing null unsets the field, since presence is just non-null.
     */
    public void setBusinessAddress(String businessAddress) {
        this.businessAddress = businessAddress;
    }

    /**
     * For reference fields only false does anything: it clears the value. Passing true changes
     * nothing, so presence must come from assigning a non-null value.
     */
    public void setBusinessAddressIsSet(boolean value) {
        if (!value) {
            this.businessAddress = null;
        }
    }

    /**
     * Primitive setters raise the matching flag, so any value, 0 or false included, becomes
     * present and will be written.
     */
    public void setClipFullPage(boolean clipFullPage) {
        this.clipFullPage = clipFullPage;
        setClipFullPageIsSet(true);
    }

    /**
     * Lowering the flag does not reset clipFullPage. isClipFullPage still returns the old value,
     * but write and equals treat the field as absent.
     */
    public void setClipFullPageIsSet(boolean value) {
        this.__isset_vector[11] = value;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setCommentsIsSet(boolean value) {
        if (!value) {
            this.comments = null;
        }
    }

    /**
     * Accepts any int, negative or zero included; nothing here checks it against sentEmailCount.
     */
    public void setDailyEmailLimit(int dailyEmailLimit) {
        this.dailyEmailLimit = dailyEmailLimit;
        setDailyEmailLimitIsSet(true);
    }

    public void setDailyEmailLimitIsSet(boolean value) {
        this.__isset_vector[8] = value;
    }

    public void setDateAgreedToTermsOfService(long dateAgreedToTermsOfService) {
        this.dateAgreedToTermsOfService = dateAgreedToTermsOfService;
        setDateAgreedToTermsOfServiceIsSet(true);
    }

    public void setDateAgreedToTermsOfServiceIsSet(boolean value) {
        this.__isset_vector[3] = value;
    }

    /**
     * Accepts any double, NaN included, and marks it present.
     */
    public void setDefaultLatitude(double defaultLatitude) {
        this.defaultLatitude = defaultLatitude;
        setDefaultLatitudeIsSet(true);
    }

    public void setDefaultLatitudeIsSet(boolean value) {
        this.__isset_vector[0] = value;
    }

    /**
     * Same null-means-unset rule as the other string setters.
     */
    public void setDefaultLocationName(String defaultLocationName) {
        this.defaultLocationName = defaultLocationName;
    }

    public void setDefaultLocationNameIsSet(boolean value) {
        if (!value) {
            this.defaultLocationName = null;
        }
    }

    public void setDefaultLongitude(double defaultLongitude) {
        this.defaultLongitude = defaultLongitude;
        setDefaultLongitudeIsSet(true);
    }

    public void setDefaultLongitudeIsSet(boolean value) {
        this.__isset_vector[1] = value;
    }

    public void setEducationalDiscount(boolean educationalDiscount) {
        this.educationalDiscount = educationalDiscount;
        setEducationalDiscountIsSet(true);
    }

    public void setEducationalDiscountIsSet(boolean value) {
        this.__isset_vector[12] = value;
    }

    public void setEmailAddressLastConfirmed(long emailAddressLastConfirmed) {
        this.emailAddressLastConfirmed = emailAddressLastConfirmed;
        setEmailAddressLastConfirmedIsSet(true);
    }

    public void setEmailAddressLastConfirmedIsSet(boolean value) {
        this.__isset_vector[16] = value;
    }

    public void setEmailOptOutDate(long emailOptOutDate) {
        this.emailOptOutDate = emailOptOutDate;
        setEmailOptOutDateIsSet(true);
    }

    public void setEmailOptOutDateIsSet(boolean value) {
        this.__isset_vector[9] = value;
    }

    public void setEnMigrated(boolean enMigrated) {
        this.enMigrated = enMigrated;
        setEnMigratedIsSet(true);
    }

    public void setEnMigratedIsSet(boolean value) {
        this.__isset_vector[21] = value;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupNameIsSet(boolean value) {
        if (!value) {
            this.groupName = null;
        }
    }

    public void setHideSponsorBilling(boolean hideSponsorBilling) {
        this.hideSponsorBilling = hideSponsorBilling;
        setHideSponsorBillingIsSet(true);
    }

    public void setHideSponsorBillingIsSet(boolean value) {
        this.__isset_vector[13] = value;
    }

    public void setIncomingEmailAddress(String incomingEmailAddress) {
        this.incomingEmailAddress = incomingEmailAddress;
    }

    public void setIncomingEmailAddressIsSet(boolean value) {
        if (!value) {
            this.incomingEmailAddress = null;
        }
    }

    /**
     * Stores the value and raises slot 4 together, so the value and its presence cannot drift
     * apart through this call.
     */
    public void setMaxReferrals(int maxReferrals) {
        this.maxReferrals = maxReferrals;
        setMaxReferralsIsSet(true);
    }

    public void setMaxReferralsIsSet(boolean value) {
        this.__isset_vector[4] = value;
    }

    public void setNextPaymentDueDiff(long nextPaymentDueDiff) {
        this.nextPaymentDueDiff = nextPaymentDueDiff;
        setNextPaymentDueDiffIsSet(true);
    }

    public void setNextPaymentDueDiffIsSet(boolean value) {
        this.__isset_vector[22] = value;
    }

    public void setNextPaymentDueOfSuperVip(long nextPaymentDueOfSuperVip) {
        this.nextPaymentDueOfSuperVip = nextPaymentDueOfSuperVip;
        setNextPaymentDueOfSuperVipIsSet(true);
    }

    public void setNextPaymentDueOfSuperVipIsSet(boolean value) {
        this.__isset_vector[25] = value;
    }

    public void setOptOutMachineLearning(boolean optOutMachineLearning) {
        this.optOutMachineLearning = optOutMachineLearning;
        setOptOutMachineLearningIsSet(true);
    }

    public void setOptOutMachineLearningIsSet(boolean value) {
        this.__isset_vector[20] = value;
    }

    public void setPartnerEmailOptInDate(long partnerEmailOptInDate) {
        this.partnerEmailOptInDate = partnerEmailOptInDate;
        setPartnerEmailOptInDateIsSet(true);
    }

    public void setPartnerEmailOptInDateIsSet(boolean value) {
        this.__isset_vector[10] = value;
    }

    public void setPasswordUpdated(long passwordUpdated) {
        this.passwordUpdated = passwordUpdated;
        setPasswordUpdatedIsSet(true);
    }

    public void setPasswordUpdatedIsSet(boolean value) {
        this.__isset_vector[17] = value;
    }

    public void setPlusMinus(boolean plusMinus) {
        this.plusMinus = plusMinus;
        setPlusMinusIsSet(true);
    }

    public void setPlusMinusIsSet(boolean value) {
        this.__isset_vector[23] = value;
    }

    public void setPreactivation(boolean preactivation) {
        this.preactivation = preactivation;
        setPreactivationIsSet(true);
    }

    public void setPreactivationIsSet(boolean value) {
        this.__isset_vector[2] = value;
    }

    public void setPreferredCountry(String preferredCountry) {
        this.preferredCountry = preferredCountry;
    }

    public void setPreferredCountryIsSet(boolean value) {
        if (!value) {
            this.preferredCountry = null;
        }
    }

    public void setPreferredLanguage(String preferredLanguage) {
        this.preferredLanguage = preferredLanguage;
    }

    public void setPreferredLanguageIsSet(boolean value) {
        if (!value) {
            this.preferredLanguage = null;
        }
    }

    /**
     * Stores the caller's list reference as is. Later changes the caller makes to that list show
     * up in this object, and a null argument unsets the field.
     */
    public void setRecentMailedAddresses(List<String> recentMailedAddresses) {
        this.recentMailedAddresses = recentMailedAddresses;
    }

    /**
     * Clears to null on false; true cannot make an absent list present.
     */
    public void setRecentMailedAddressesIsSet(boolean value) {
        if (!value) {
            this.recentMailedAddresses = null;
        }
    }

    public void setRecognitionLanguage(String recognitionLanguage) {
        this.recognitionLanguage = recognitionLanguage;
    }

    public void setRecognitionLanguageIsSet(boolean value) {
        if (!value) {
            this.recognitionLanguage = null;
        }
    }

    public void setRefererCode(String refererCode) {
        this.refererCode = refererCode;
    }

    public void setRefererCodeIsSet(boolean value) {
        if (!value) {
            this.refererCode = null;
        }
    }

    public void setReferralCount(int referralCount) {
        this.referralCount = referralCount;
        setReferralCountIsSet(true);
    }

    public void setReferralCountIsSet(boolean value) {
        this.__isset_vector[5] = value;
    }

    public void setReferralProof(String referralProof) {
        this.referralProof = referralProof;
    }

    public void setReferralProofIsSet(boolean value) {
        if (!value) {
            this.referralProof = null;
        }
    }

    public void setRegisterSource(String registerSource) {
        this.registerSource = registerSource;
    }

    public void setRegisterSourceIsSet(boolean value) {
        if (!value) {
            this.registerSource = null;
        }
    }

    /**
     * A null argument unsets the field, and write then leaves it out.
     */
    public void setReminderEmailConfig(ReminderEmailConfig reminderEmailConfig) {
        this.reminderEmailConfig = reminderEmailConfig;
    }

    public void setReminderEmailConfigIsSet(boolean value) {
        if (!value) {
            this.reminderEmailConfig = null;
        }
    }

    public void setSalesforcePushEnabled(boolean salesforcePushEnabled) {
        this.salesforcePushEnabled = salesforcePushEnabled;
        setSalesforcePushEnabledIsSet(true);
    }

    public void setSalesforcePushEnabledIsSet(boolean value) {
        this.__isset_vector[18] = value;
    }

    public void setSentEmailCount(int sentEmailCount) {
        this.sentEmailCount = sentEmailCount;
        setSentEmailCountIsSet(true);
    }

    public void setSentEmailCountIsSet(boolean value) {
        this.__isset_vector[7] = value;
    }

    public void setSentEmailDate(long sentEmailDate) {
        this.sentEmailDate = sentEmailDate;
        setSentEmailDateIsSet(true);
    }

    public void setSentEmailDateIsSet(boolean value) {
        this.__isset_vector[6] = value;
    }

    public void setShouldLogClientEvent(boolean shouldLogClientEvent) {
        this.shouldLogClientEvent = shouldLogClientEvent;
        setShouldLogClientEventIsSet(true);
    }

    public void setShouldLogClientEventIsSet(boolean value) {
        this.__isset_vector[19] = value;
    }

    public void setSuperVip(boolean superVip) {
        this.superVip = superVip;
        setSuperVipIsSet(true);
    }

    /**
     * Same null-means-unset rule as the other enum field.
     */
    public void setSuperVipChannel(SuperVipChannel superVipChannel) {
        this.superVipChannel = superVipChannel;
    }

    public void setSuperVipChannelIsSet(boolean value) {
        if (!value) {
            this.superVipChannel = null;
        }
    }

    public void setSuperVipIsSet(boolean value) {
        this.__isset_vector[24] = value;
    }

    public void setTaxExempt(boolean taxExempt) {
        this.taxExempt = taxExempt;
        setTaxExemptIsSet(true);
    }

    public void setTaxExemptIsSet(boolean value) {
        this.__isset_vector[14] = value;
    }

    public void setTwitterId(String twitterId) {
        this.twitterId = twitterId;
    }

    public void setTwitterIdIsSet(boolean value) {
        if (!value) {
            this.twitterId = null;
        }
    }

    public void setTwitterUserName(String twitterUserName) {
        this.twitterUserName = twitterUserName;
    }

    public void setTwitterUserNameIsSet(boolean value) {
        if (!value) {
            this.twitterUserName = null;
        }
    }

    public void setUseEmailAutoFiling(boolean useEmailAutoFiling) {
        this.useEmailAutoFiling = useEmailAutoFiling;
        setUseEmailAutoFilingIsSet(true);
    }

    public void setUseEmailAutoFilingIsSet(boolean value) {
        this.__isset_vector[15] = value;
    }

    /**
     * Keeps the caller's list by reference, like setRecentMailedAddresses.
     */
    public void setViewedPromotions(List<String> viewedPromotions) {
        this.viewedPromotions = viewedPromotions;
    }

    public void setViewedPromotionsIsSet(boolean value) {
        if (!value) {
            this.viewedPromotions = null;
        }
    }

    /**
     * Writes only fields whose presence test passes, in ascending id order. Required fields are
     * not checked and no values are validated, so an empty object produces just the stop byte.
     */
    @Override
    public void write(TProtocol oprot) throws TException {
        // Calls getClass only so that a null protocol throws NullPointerException before anything
        // is written.
        oprot.getClass();
        // Each present field is written as a header from its descriptor followed by its value;
        // absent fields produce no bytes at all.
        if (isSetDefaultLocationName()) {
            oprot.writeFieldBegin(FIELD_DEFAULT_LOCATION_NAME);
            oprot.writeString(this.defaultLocationName);
        }
        // The double goes out as its raw bits through TBinaryProtocol's long writer, and
        // Double.doubleToLongBits maps every NaN to one bit pattern. The cast to TBinaryProtocol, used here
        // and for booleans, list headers and the stop byte, throws ClassCastException unless oprot
        // is a TBinaryProtocol.
        if (isSetDefaultLatitude()) {
            oprot.writeFieldBegin(FIELD_DEFAULT_LATITUDE);
            ((TBinaryProtocol) oprot).writeI64(Double.doubleToLongBits(this.defaultLatitude));
        }
        if (isSetDefaultLongitude()) {
            oprot.writeFieldBegin(FIELD_DEFAULT_LONGITUDE);
            ((TBinaryProtocol) oprot).writeI64(Double.doubleToLongBits(this.defaultLongitude));
        }
        // A boolean goes out as one byte, 1 for true and 0 for false, through the TBinaryProtocol
        // cast rather than writeBool.
        if (isSetPreactivation()) {
            oprot.writeFieldBegin(FIELD_PREACTIVATION);
            ((TBinaryProtocol) oprot).writeByte((byte) (this.preactivation ? 1 : 0));
        }
        if (isSetViewedPromotions()) {
            oprot.writeFieldBegin(FIELD_VIEWED_PROMOTIONS);
            // The count is taken before any element is written. The header matches the strings
            // that follow only if the list is not changed while write runs.
            int size = this.viewedPromotions.size();
            // list header: element type (string) followed by the element count
            TBinaryProtocol binaryProtocol = (TBinaryProtocol) oprot;
            // Element type 11, string, matches read's readString loop for this id. An element type
            // other than string would need both sides changed.
            binaryProtocol.writeByte((byte) 11);
            binaryProtocol.writeI32(size);
            for (String promotion : this.viewedPromotions) {
                oprot.writeString(promotion);
            }
        }
        if (isSetIncomingEmailAddress()) {
            oprot.writeFieldBegin(FIELD_INCOMING_EMAIL_ADDRESS);
            oprot.writeString(this.incomingEmailAddress);
        }
        if (isSetRecentMailedAddresses()) {
            oprot.writeFieldBegin(FIELD_RECENT_MAILED_ADDRESSES);
            // Same header layout as viewedPromotions: a type byte and then an i32 count. An empty
            // list writes a count of 0 and no elements.
            int size = this.recentMailedAddresses.size();
            TBinaryProtocol binaryProtocol = (TBinaryProtocol) oprot;
            binaryProtocol.writeByte((byte) 11);
            binaryProtocol.writeI32(size);
            for (String address : this.recentMailedAddresses) {
                oprot.writeString(address);
            }
        }
        if (isSetComments()) {
            oprot.writeFieldBegin(FIELD_COMMENTS);
            oprot.writeString(this.comments);
        }
        // i64 and i32 values go through oprot's own methods and need no cast, unlike the boolean
        // and list-header writes.
        if (isSetDateAgreedToTermsOfService()) {
            oprot.writeFieldBegin(FIELD_DATE_AGREED_TO_TERMS_OF_SERVICE);
            oprot.writeI64(this.dateAgreedToTermsOfService);
        }
        if (isSetMaxReferrals()) {
            oprot.writeFieldBegin(FIELD_MAX_REFERRALS);
            oprot.writeI32(this.maxReferrals);
        }
        if (isSetReferralCount()) {
            oprot.writeFieldBegin(FIELD_REFERRAL_COUNT);
            oprot.writeI32(this.referralCount);
        }
        if (isSetRefererCode()) {
            oprot.writeFieldBegin(FIELD_REFERER_CODE);
            oprot.writeString(this.refererCode);
        }
        if (isSetSentEmailDate()) {
            oprot.writeFieldBegin(FIELD_SENT_EMAIL_DATE);
            oprot.writeI64(this.sentEmailDate);
        }
        if (isSetSentEmailCount()) {
            oprot.writeFieldBegin(FIELD_SENT_EMAIL_COUNT);
            oprot.writeI32(this.sentEmailCount);
        }
        if (isSetDailyEmailLimit()) {
            oprot.writeFieldBegin(FIELD_DAILY_EMAIL_LIMIT);
            oprot.writeI32(this.dailyEmailLimit);
        }
        if (isSetEmailOptOutDate()) {
            oprot.writeFieldBegin(FIELD_EMAIL_OPT_OUT_DATE);
            oprot.writeI64(this.emailOptOutDate);
        }
        if (isSetPartnerEmailOptInDate()) {
            oprot.writeFieldBegin(FIELD_PARTNER_EMAIL_OPT_IN_DATE);
            oprot.writeI64(this.partnerEmailOptInDate);
        }
        if (isSetPreferredLanguage()) {
            oprot.writeFieldBegin(FIELD_PREFERRED_LANGUAGE);
            oprot.writeString(this.preferredLanguage);
        }
        if (isSetPreferredCountry()) {
            oprot.writeFieldBegin(FIELD_PREFERRED_COUNTRY);
            oprot.writeString(this.preferredCountry);
        }
        if (isSetClipFullPage()) {
            oprot.writeFieldBegin(FIELD_CLIP_FULL_PAGE);
            ((TBinaryProtocol) oprot).writeByte((byte) (this.clipFullPage ? 1 : 0));
        }
        if (isSetTwitterUserName()) {
            oprot.writeFieldBegin(FIELD_TWITTER_USER_NAME);
            oprot.writeString(this.twitterUserName);
        }
        if (isSetTwitterId()) {
            oprot.writeFieldBegin(FIELD_TWITTER_ID);
            oprot.writeString(this.twitterId);
        }
        if (isSetGroupName()) {
            oprot.writeFieldBegin(FIELD_GROUP_NAME);
            oprot.writeString(this.groupName);
        }
        if (isSetRecognitionLanguage()) {
            oprot.writeFieldBegin(FIELD_RECOGNITION_LANGUAGE);
            oprot.writeString(this.recognitionLanguage);
        }
        if (isSetReferralProof()) {
            oprot.writeFieldBegin(FIELD_REFERRAL_PROOF);
            oprot.writeString(this.referralProof);
        }
        if (isSetEducationalDiscount()) {
            oprot.writeFieldBegin(FIELD_EDUCATIONAL_DISCOUNT);
            ((TBinaryProtocol) oprot).writeByte((byte) (this.educationalDiscount ? 1 : 0));
        }
        if (isSetBusinessAddress()) {
            oprot.writeFieldBegin(FIELD_BUSINESS_ADDRESS);
            oprot.writeString(this.businessAddress);
        }
        if (isSetHideSponsorBilling()) {
            oprot.writeFieldBegin(FIELD_HIDE_SPONSOR_BILLING);
            ((TBinaryProtocol) oprot).writeByte((byte) (this.hideSponsorBilling ? 1 : 0));
        }
        if (isSetTaxExempt()) {
            oprot.writeFieldBegin(FIELD_TAX_EXEMPT);
            ((TBinaryProtocol) oprot).writeByte((byte) (this.taxExempt ? 1 : 0));
        }
        if (isSetUseEmailAutoFiling()) {
            oprot.writeFieldBegin(FIELD_USE_EMAIL_AUTO_FILING);
            ((TBinaryProtocol) oprot).writeByte((byte) (this.useEmailAutoFiling ? 1 : 0));
        }
        // The enum goes out as getValue(); read turns that integer back into a constant with
        // findByValue.
        if (isSetReminderEmailConfig()) {
            oprot.writeFieldBegin(FIELD_REMINDER_EMAIL_CONFIG);
            oprot.writeI32(this.reminderEmailConfig.getValue());
        }
        if (isSetEmailAddressLastConfirmed()) {
            oprot.writeFieldBegin(FIELD_EMAIL_ADDRESS_LAST_CONFIRMED);
            oprot.writeI64(this.emailAddressLastConfirmed);
        }
        if (isSetPasswordUpdated()) {
            oprot.writeFieldBegin(FIELD_PASSWORD_UPDATED);
            oprot.writeI64(this.passwordUpdated);
        }
        if (isSetSalesforcePushEnabled()) {
            oprot.writeFieldBegin(FIELD_SALESFORCE_PUSH_ENABLED);
            ((TBinaryProtocol) oprot).writeByte((byte) (this.salesforcePushEnabled ? 1 : 0));
        }
        if (isSetShouldLogClientEvent()) {
            oprot.writeFieldBegin(FIELD_SHOULD_LOG_CLIENT_EVENT);
            ((TBinaryProtocol) oprot).writeByte((byte) (this.shouldLogClientEvent ? 1 : 0));
        }
        if (isSetOptOutMachineLearning()) {
            oprot.writeFieldBegin(FIELD_OPT_OUT_MACHINE_LEARNING);
            ((TBinaryProtocol) oprot).writeByte((byte) (this.optOutMachineLearning ? 1 : 0));
        }
        if (isSetRegisterSource()) {
            oprot.writeFieldBegin(FIELD_REGISTER_SOURCE);
            oprot.writeString(this.registerSource);
        }
        if (isSetEnMigrated()) {
            oprot.writeFieldBegin(FIELD_EN_MIGRATED);
            ((TBinaryProtocol) oprot).writeByte((byte) (this.enMigrated ? 1 : 0));
        }
        if (isSetNextPaymentDueDiff()) {
            oprot.writeFieldBegin(FIELD_NEXT_PAYMENT_DUE_DIFF);
            oprot.writeI64(this.nextPaymentDueDiff);
        }
        if (isSetPlusMinus()) {
            oprot.writeFieldBegin(FIELD_PLUS_MINUS);
            ((TBinaryProtocol) oprot).writeByte((byte) (this.plusMinus ? 1 : 0));
        }
        if (isSetSuperVip()) {
            oprot.writeFieldBegin(FIELD_SUPER_VIP);
            ((TBinaryProtocol) oprot).writeByte((byte) (this.superVip ? 1 : 0));
        }
        if (isSetNextPaymentDueOfSuperVip()) {
            oprot.writeFieldBegin(FIELD_NEXT_PAYMENT_DUE_OF_SUPER_VIP);
            oprot.writeI64(this.nextPaymentDueOfSuperVip);
        }
        // Last field before the stop byte; its id, 46, is the highest that read decodes.
        if (isSetSuperVipChannel()) {
            oprot.writeFieldBegin(FIELD_SUPER_VIP_CHANNEL);
            oprot.writeI32(this.superVipChannel.getValue());
        }
        // field stop marker
        ((TBinaryProtocol) oprot).writeByte((byte) 0);
    }

    /**
     * Copies another instance. Flags and primitives are copied exactly, list fields get new lists,
     * and strings and enum constants are shared, since neither can be changed.
     */
    public UserAttributes(UserAttributes other) {
        // Allocates a fresh flag array so that raising or lowering a flag on the copy does not
        // affect other.
        this.__isset_vector = new boolean[26];
        // Copies all of other's flags first, so every primitive field below is present in the copy
        // exactly when it was in other.
        System.arraycopy(other.__isset_vector, 0, this.__isset_vector, 0, other.__isset_vector.length);
        // Copied only when other has a value; otherwise it stays null and unset. The same String
        // instance is shared, which is fine because Strings cannot change.
        if (other.isSetDefaultLocationName()) {
            this.defaultLocationName = other.defaultLocationName;
        }
        // Primitives are copied unconditionally, unset ones included. Their presence is already
        // settled by the copied flags.
        this.defaultLatitude = other.defaultLatitude;
        this.defaultLongitude = other.defaultLongitude;
        this.preactivation = other.preactivation;
        if (other.isSetViewedPromotions()) {
            // A new list, so adding to or removing from the copy's list leaves other's list
            // untouched. If other holds ["a","b"], the copy gets its own ["a","b"] holding the
            // same String objects.
            List<String> __this__viewedPromotions = new ArrayList<>();
            for (String other_element : other.viewedPromotions) {
                __this__viewedPromotions.add(other_element);
            }
            this.viewedPromotions = __this__viewedPromotions;
        }
        if (other.isSetIncomingEmailAddress()) {
            this.incomingEmailAddress = other.incomingEmailAddress;
        }
        if (other.isSetRecentMailedAddresses()) {
            // Same element-by-element copy as viewedPromotions, in the same order, duplicates
            // included.
            List<String> __this__recentMailedAddresses = new ArrayList<>();
            for (String other_element : other.recentMailedAddresses) {
                __this__recentMailedAddresses.add(other_element);
            }
            this.recentMailedAddresses = __this__recentMailedAddresses;
        }
        if (other.isSetComments()) {
            this.comments = other.comments;
        }
        // Copied even when unset, so the copy keeps any stale value along with a false flag,
        // matching other's state exactly.
        this.dateAgreedToTermsOfService = other.dateAgreedToTermsOfService;
        this.maxReferrals = other.maxReferrals;
        this.referralCount = other.referralCount;
        if (other.isSetRefererCode()) {
            this.refererCode = other.refererCode;
        }
        this.sentEmailDate = other.sentEmailDate;
        this.sentEmailCount = other.sentEmailCount;
        this.dailyEmailLimit = other.dailyEmailLimit;
        this.emailOptOutDate = other.emailOptOutDate;
        this.partnerEmailOptInDate = other.partnerEmailOptInDate;
        if (other.isSetPreferredLanguage()) {
            this.preferredLanguage = other.preferredLanguage;
        }
        if (other.isSetPreferredCountry()) {
            this.preferredCountry = other.preferredCountry;
        }
        this.clipFullPage = other.clipFullPage;
        if (other.isSetTwitterUserName()) {
            this.twitterUserName = other.twitterUserName;
        }
        if (other.isSetTwitterId()) {
            this.twitterId = other.twitterId;
        }
        if (other.isSetGroupName()) {
            this.groupName = other.groupName;
        }
        if (other.isSetRecognitionLanguage()) {
            this.recognitionLanguage = other.recognitionLanguage;
        }
        if (other.isSetReferralProof()) {
            this.referralProof = other.referralProof;
        }
        this.educationalDiscount = other.educationalDiscount;
        if (other.isSetBusinessAddress()) {
            this.businessAddress = other.businessAddress;
        }
        this.hideSponsorBilling = other.hideSponsorBilling;
        this.taxExempt = other.taxExempt;
        this.useEmailAutoFiling = other.useEmailAutoFiling;
        // Enum constants are shared by reference; there is nothing to clone.
        if (other.isSetReminderEmailConfig()) {
            this.reminderEmailConfig = other.reminderEmailConfig;
        }
        this.emailAddressLastConfirmed = other.emailAddressLastConfirmed;
        this.passwordUpdated = other.passwordUpdated;
        this.salesforcePushEnabled = other.salesforcePushEnabled;
        this.shouldLogClientEvent = other.shouldLogClientEvent;
        this.optOutMachineLearning = other.optOutMachineLearning;
        if (other.isSetRegisterSource()) {
            this.registerSource = other.registerSource;
        }
        this.enMigrated = other.enMigrated;
        this.nextPaymentDueDiff = other.nextPaymentDueDiff;
        this.plusMinus = other.plusMinus;
        this.superVip = other.superVip;
        this.nextPaymentDueOfSuperVip = other.nextPaymentDueOfSuperVip;
        // If other's superVipChannel is null, the copy's stays null, so presence carries over
        // through the non-null rule.
        if (other.isSetSuperVipChannel()) {
            this.superVipChannel = other.superVipChannel;
        }
    }
}
