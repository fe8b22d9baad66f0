/*
 * Holds one subscription-status record and moves it to and from the Thrift wire format, tracking
 * which fields were actually supplied. Primitive fields record presence in a shared flag array,
 * and object fields count as present when non-null; setters, read, equals, the copy constructor
 * and write all consult or update that same presence state. read consumes field headers until a
 * stop marker, skipping unknown ids and mismatched types, then calls validate. write calls
 * validate before emitting anything, writes the required fields every time and the others only
 * when present. validate demands currentTime, the four subscription booleans and a non-null
 * eligible-level set, so an instance built by hand must have these set before write.
 */
package billing;

import billing2.ServiceLevel;

import java.util.HashSet;
import java.util.Set;

/**
 * Mutable record: every setter changes the instance in place, and read fills the existing object
 * rather than returning a new one.
 */
public final class SubscriptionStatus implements com.evernote.thrift.TBase<SubscriptionStatus> {

  /**
   * Each descriptor pairs a wire name, a type code and a field id; write emits these headers,
   * while read matches only on id and type code, never the name. For example currentTime is id 1
   * with type 10, the same code read checks before calling readI64.
   */
  private static final com.evernote.thrift.protocol.TField CURRENT_TIME_FIELD_DESC = new com.evernote.thrift.protocol.TField("currentTime", (byte)10, (short)1);
  private static final com.evernote.thrift.protocol.TField CURRENTLY_SUBSCRIBED_FIELD_DESC = new com.evernote.thrift.protocol.TField("currentlySubscribed", (byte)2, (short)2);
  private static final com.evernote.thrift.protocol.TField SUBSCRIPTION_RECURRING_FIELD_DESC = new com.evernote.thrift.protocol.TField("subscriptionRecurring", (byte)2, (short)3);
  private static final com.evernote.thrift.protocol.TField SUBSCRIPTION_EXPIRATION_DATE_FIELD_DESC = new com.evernote.thrift.protocol.TField("subscriptionExpirationDate", (byte)10, (short)4);
  private static final com.evernote.thrift.protocol.TField SUBSCRIPTION_PENDING_FIELD_DESC = new com.evernote.thrift.protocol.TField("subscriptionPending", (byte)2, (short)5);
  private static final com.evernote.thrift.protocol.TField SUBSCRIPTION_CANCELLATION_PENDING_FIELD_DESC = new com.evernote.thrift.protocol.TField("subscriptionCancellationPending", (byte)2, (short)6);
  /**
   * Type code 14 is the one read expects before calling readSetBegin for field 7.
   */
  private static final com.evernote.thrift.protocol.TField SERVICE_LEVELS_ELIGIBLE_FOR_PURCHASE_FIELD_DESC = new com.evernote.thrift.protocol.TField("serviceLevelsEligibleForPurchase", (byte)14, (short)7);
  private static final com.evernote.thrift.protocol.TField CURRENT_SKU_FIELD_DESC = new com.evernote.thrift.protocol.TField("currentSku", (byte)11, (short)8);
  private static final com.evernote.thrift.protocol.TField VALID_UNTIL_FIELD_DESC = new com.evernote.thrift.protocol.TField("validUntil", (byte)10, (short)9);
  private static final com.evernote.thrift.protocol.TField ITUNES_RECEIPT_REQUESTED_FIELD_DESC = new com.evernote.thrift.protocol.TField("itunesReceiptRequested", (byte)2, (short)10);
  private static final com.evernote.thrift.protocol.TField AUTO_INCENTIVE_FIELD_DESC = new com.evernote.thrift.protocol.TField("autoIncentive", (byte)2, (short)11);
  private static final com.evernote.thrift.protocol.TField INCENTIVE_NAME_FIELD_DESC = new com.evernote.thrift.protocol.TField("incentiveName", (byte)11, (short)12);
  private static final com.evernote.thrift.protocol.TField PREMIUM_STATUS_FIELD_DESC = new com.evernote.thrift.protocol.TField("premiumStatus", (byte)11, (short)13);
  private static final com.evernote.thrift.protocol.TField IS_FREE_TRIAL_FIELD_DESC = new com.evernote.thrift.protocol.TField("isFreeTrial", (byte)2, (short)14);
  private static final com.evernote.thrift.protocol.TField HAS_ITUNES_DISCOUNT_FIELD_DESC = new com.evernote.thrift.protocol.TField("hasItunesDiscount", (byte)2, (short)15);
  private static final com.evernote.thrift.protocol.TField HAS_ITUNES_FREE_TRIAL_FIELD_DESC = new com.evernote.thrift.protocol.TField("hasItunesFreeTrial", (byte)2, (short)16);
  private static final com.evernote.thrift.protocol.TField HAS_ET_FREE_TRIAL_FIELD_DESC = new com.evernote.thrift.protocol.TField("hasETFreeTrial", (byte)2, (short)17);
  private static final com.evernote.thrift.protocol.TField NOTICE_TYPE_FIELD_DESC = new com.evernote.thrift.protocol.TField("noticeType", (byte)8, (short)18);
  private static final com.evernote.thrift.protocol.TField NOTICE_EXPIRATION_DATE_FIELD_DESC = new com.evernote.thrift.protocol.TField("noticeExpirationDate", (byte)10, (short)19);

  
  /**
   * One presence flag per primitive field, because a long or boolean cannot be null: slots 0 to 13
   * map to currentTime, currentlySubscribed, subscriptionRecurring, subscriptionExpirationDate,
   * subscriptionPending, subscriptionCancellationPending, validUntil, itunesReceiptRequested,
   * autoIncentive, isFreeTrial, hasItunesDiscount, hasItunesFreeTrial, hasETFreeTrial and
   * noticeExpirationDate. The six object fields have no slot and use a null check instead.
   */
  private boolean[] __isset_vector = new boolean[14];

  /**
   * Required by validate and written by write on every call.
   */
  private long currentTime;
  
  private boolean currentlySubscribed;
  
  private boolean subscriptionRecurring;
  
  private boolean subscriptionPending;
  
  private boolean subscriptionCancellationPending;
  
  /**
   * Required by validate; its presence is simply being non-null, so an empty set still counts as
   * set. The setter and the six-argument constructor store the caller's set itself, so later
   * changes by the caller show through here.
   */
  private Set<ServiceLevel> serviceLevelsEligibleForPurchase;
  
  /**
   * Optional: flag slot 3 decides whether write emits it and whether equals compares it.
   */
  private long subscriptionExpirationDate;
  
  /**
   * Optional; null means unset, so there is no separate flag to keep in step.
   */
  private String currentSku;
  
  private long validUntil;
  
  private boolean itunesReceiptRequested;
  
  private boolean autoIncentive;
  
  private String incentiveName;
  
  private String premiumStatus;
  
  private boolean isFreeTrial;
  
  private boolean hasItunesDiscount;
  
  private boolean hasItunesFreeTrial;
  
  private boolean hasETFreeTrial;
  
  /**
   * Optional; written as the value's getValue integer and rebuilt on read through
   * NoticeType.findByValue.
   */
  private NoticeType noticeType;
  
  private long noticeExpirationDate;

  /**
   * Leaves every flag false and every object field null, so validate rejects the new instance
   * until the required fields are assigned.
   */
  public SubscriptionStatus() {
  }

  /**
   * Creates the set on first use, which also makes the field count as set; adding an element
   * already present leaves the set unchanged.
   */
  public void addToServiceLevelsEligibleForPurchase(ServiceLevel elem) {
    if (this.serviceLevelsEligibleForPurchase == null) {
      this.serviceLevelsEligibleForPurchase = new HashSet<ServiceLevel>();
    }
    this.serviceLevelsEligibleForPurchase.add(elem);
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof SubscriptionStatus)) {
      return false;
    }

    if (this == obj) {
      return true;
    }

    SubscriptionStatus that = (SubscriptionStatus) obj;

    // For the five required primitives presence is fixed at true, so their values are always
    // compared even if a flag was cleared; the inner presence test can never fail for these.
    boolean this_present_currentTime = true;
    boolean that_present_currentTime = true;
    if (this_present_currentTime || that_present_currentTime) {
      if (!(this_present_currentTime && that_present_currentTime)) {
        return false;
      }
      if ((this.currentTime != that.currentTime)) {
        return false;
      }
    }
    
    boolean this_present_currentlySubscribed = true;
    boolean that_present_currentlySubscribed = true;
    if (this_present_currentlySubscribed || that_present_currentlySubscribed) {
      if (!(this_present_currentlySubscribed && that_present_currentlySubscribed)) {
        return false;
      }
      if ((this.currentlySubscribed != that.currentlySubscribed)) {
        return false;
      }
    }
    
    boolean this_present_subscriptionRecurring = true;
    boolean that_present_subscriptionRecurring = true;
    if (this_present_subscriptionRecurring || that_present_subscriptionRecurring) {
      if (!(this_present_subscriptionRecurring && that_present_subscriptionRecurring)) {
        return false;
      }
      if ((this.subscriptionRecurring != that.subscriptionRecurring)) {
        return false;
      }
    }
    
    // For optional fields both sides must agree on presence, and only when both are present are
    // values compared. Example: one side with expiration date 0 and flag set, the other with 0 and
    // flag clear, are unequal.
    boolean this_present_subscriptionExpirationDate = true && this.isSetSubscriptionExpirationDate();
    boolean that_present_subscriptionExpirationDate = true && that.isSetSubscriptionExpirationDate();
    if (this_present_subscriptionExpirationDate || that_present_subscriptionExpirationDate) {
      if (!(this_present_subscriptionExpirationDate && that_present_subscriptionExpirationDate)) {
        return false;
      }
      if ((this.subscriptionExpirationDate != that.subscriptionExpirationDate)) {
        return false;
      }
    }
    
    boolean this_present_subscriptionPending = true;
    boolean that_present_subscriptionPending = true;
    if (this_present_subscriptionPending || that_present_subscriptionPending) {
      if (!(this_present_subscriptionPending && that_present_subscriptionPending)) {
        return false;
      }
      if ((this.subscriptionPending != that.subscriptionPending)) {
        return false;
      }
    }
    
    boolean this_present_subscriptionCancellationPending = true;
    boolean that_present_subscriptionCancellationPending = true;
    if (this_present_subscriptionCancellationPending || that_present_subscriptionCancellationPending) {
      if (!(this_present_subscriptionCancellationPending && that_present_subscriptionCancellationPending)) {
        return false;
      }
      if ((this.subscriptionCancellationPending != that.subscriptionCancellationPending)) {
        return false;
      }
    }
    
    boolean this_present_serviceLevelsEligibleForPurchase = true && this.isSetServiceLevelsEligibleForPurchase();
    boolean that_present_serviceLevelsEligibleForPurchase = true && that.isSetServiceLevelsEligibleForPurchase();
    if (this_present_serviceLevelsEligibleForPurchase || that_present_serviceLevelsEligibleForPurchase) {
      if (!(this_present_serviceLevelsEligibleForPurchase && that_present_serviceLevelsEligibleForPurchase)) {
        return false;
      }
      // Set.equals ignores iteration order, so two sets holding the same levels compare equal
      // regardless of how they were built.
      if (!this.serviceLevelsEligibleForPurchase.equals(that.serviceLevelsEligibleForPurchase)) {
        return false;
      }
    }
    
    boolean this_present_currentSku = true && this.isSetCurrentSku();
    boolean that_present_currentSku = true && that.isSetCurrentSku();
    if (this_present_currentSku || that_present_currentSku) {
      if (!(this_present_currentSku && that_present_currentSku)) {
        return false;
      }
      // The presence check above guarantees this.currentSku is non-null here, so the equals call
      // cannot hit a null receiver.
      if (!this.currentSku.equals(that.currentSku)) {
        return false;
      }
    }
    
    boolean this_present_validUntil = true && this.isSetValidUntil();
    boolean that_present_validUntil = true && that.isSetValidUntil();
    if (this_present_validUntil || that_present_validUntil) {
      if (!(this_present_validUntil && that_present_validUntil)) {
        return false;
      }
      if ((this.validUntil != that.validUntil)) {
        return false;
      }
    }
    
    boolean this_present_itunesReceiptRequested = true && this.isSetItunesReceiptRequested();
    boolean that_present_itunesReceiptRequested = true && that.isSetItunesReceiptRequested();
    if (this_present_itunesReceiptRequested || that_present_itunesReceiptRequested) {
      if (!(this_present_itunesReceiptRequested && that_present_itunesReceiptRequested)) {
        return false;
      }
      if ((this.itunesReceiptRequested != that.itunesReceiptRequested)) {
        return false;
      }
    }
    
    boolean this_present_autoIncentive = true && this.isSetAutoIncentive();
    boolean that_present_autoIncentive = true && that.isSetAutoIncentive();
    if (this_present_autoIncentive || that_present_autoIncentive) {
      if (!(this_present_autoIncentive && that_present_autoIncentive)) {
        return false;
      }
      if ((this.autoIncentive != that.autoIncentive)) {
        return false;
      }
    }
    
    boolean this_present_incentiveName = true && this.isSetIncentiveName();
    boolean that_present_incentiveName = true && that.isSetIncentiveName();
    if (this_present_incentiveName || that_present_incentiveName) {
      if (!(this_present_incentiveName && that_present_incentiveName)) {
        return false;
      }
      if (!this.incentiveName.equals(that.incentiveName)) {
        return false;
      }
    }
    
    boolean this_present_premiumStatus = true && this.isSetPremiumStatus();
    boolean that_present_premiumStatus = true && that.isSetPremiumStatus();
    if (this_present_premiumStatus || that_present_premiumStatus) {
      if (!(this_present_premiumStatus && that_present_premiumStatus)) {
        return false;
      }
      if (!this.premiumStatus.equals(that.premiumStatus)) {
        return false;
      }
    }
    
    boolean this_present_isFreeTrial = true && this.isSetIsFreeTrial();
    boolean that_present_isFreeTrial = true && that.isSetIsFreeTrial();
    if (this_present_isFreeTrial || that_present_isFreeTrial) {
      if (!(this_present_isFreeTrial && that_present_isFreeTrial)) {
        return false;
      }
      if ((this.isFreeTrial != that.isFreeTrial)) {
        return false;
      }
    }
    
    boolean this_present_hasItunesDiscount = true && this.isSetHasItunesDiscount();
    boolean that_present_hasItunesDiscount = true && that.isSetHasItunesDiscount();
    if (this_present_hasItunesDiscount || that_present_hasItunesDiscount) {
      if (!(this_present_hasItunesDiscount && that_present_hasItunesDiscount)) {
        return false;
      }
      if ((this.hasItunesDiscount != that.hasItunesDiscount)) {
        return false;
      }
    }
    
    boolean this_present_hasItunesFreeTrial = true && this.isSetHasItunesFreeTrial();
    boolean that_present_hasItunesFreeTrial = true && that.isSetHasItunesFreeTrial();
    if (this_present_hasItunesFreeTrial || that_present_hasItunesFreeTrial) {
      if (!(this_present_hasItunesFreeTrial && that_present_hasItunesFreeTrial)) {
        return false;
      }
      if ((this.hasItunesFreeTrial != that.hasItunesFreeTrial)) {
        return false;
      }
    }
    
    boolean this_present_hasETFreeTrial = true && this.isSetHasETFreeTrial();
    boolean that_present_hasETFreeTrial = true && that.isSetHasETFreeTrial();
    if (this_present_hasETFreeTrial || that_present_hasETFreeTrial) {
      if (!(this_present_hasETFreeTrial && that_present_hasETFreeTrial)) {
        return false;
      }
      if ((this.hasETFreeTrial != that.hasETFreeTrial)) {
        return false;
      }
    }
    
    boolean this_present_noticeType = true && this.isSetNoticeType();
    boolean that_present_noticeType = true && that.isSetNoticeType();
    if (this_present_noticeType || that_present_noticeType) {
      if (!(this_present_noticeType && that_present_noticeType)) {
        return false;
      }
      // Enum values are compared through equals on the noticeType object; presence was already
      // matched by the null checks.
      if (!this.noticeType.equals(that.noticeType)) {
        return false;
      }
    }
    
    boolean this_present_noticeExpirationDate = true && this.isSetNoticeExpirationDate();
    boolean that_present_noticeExpirationDate = true && that.isSetNoticeExpirationDate();
    if (this_present_noticeExpirationDate || that_present_noticeExpirationDate) {
      if (!(this_present_noticeExpirationDate && that_present_noticeExpirationDate)) {
        return false;
      }
      if ((this.noticeExpirationDate != that.noticeExpirationDate)) {
        return false;
      }
    }
    
    return true;
  }

  @Override
  public int hashCode() {
    // Every instance hashes to 0, which satisfies the rule that equal objects share a hash;
    // hash-based collections therefore put all instances in a single bucket.
    return 0;
  }

  /**
   * Object getters return the raw field, so null means the field is unset.
   */
  public String getCurrentSku() {
    return this.currentSku;
  }
  
  public long getCurrentTime() {
    return this.currentTime;
  }
  
  public String getIncentiveName() {
    return this.incentiveName;
  }
  
  public long getNoticeExpirationDate() {
    return this.noticeExpirationDate;
  }
  
  public NoticeType getNoticeType() {
    return this.noticeType;
  }
  
  public String getPremiumStatus() {
    return this.premiumStatus;
  }
  
  /**
   * Returns the live set, not a copy; changes through it alter this record and what write emits.
   */
  public Set<ServiceLevel> getServiceLevelsEligibleForPurchase() {
    return this.serviceLevelsEligibleForPurchase;
  }
  
  /**
   * Returns 0 when the field was never assigned, which looks the same as a real 0; check
   * isSetSubscriptionExpirationDate to tell them apart. The other primitive getters behave the
   * same way with 0 or false.
   */
  public long getSubscriptionExpirationDate() {
    return this.subscriptionExpirationDate;
  }
  
  public long getValidUntil() {
    return this.validUntil;
  }
  
  public boolean isAutoIncentive() {
    return this.autoIncentive;
  }
  
  public boolean isCurrentlySubscribed() {
    return this.currentlySubscribed;
  }
  
  public boolean isHasETFreeTrial() {
    return this.hasETFreeTrial;
  }
  
  public boolean isHasItunesDiscount() {
    return this.hasItunesDiscount;
  }
  
  public boolean isHasItunesFreeTrial() {
    return this.hasItunesFreeTrial;
  }
  
  public boolean isIsFreeTrial() {
    return this.isFreeTrial;
  }
  
  public boolean isItunesReceiptRequested() {
    return this.itunesReceiptRequested;
  }
  
  /**
   * Each primitive isSet method reads its own slot of the flag array, as listed on the array's
   * declaration.
   */
  public boolean isSetAutoIncentive() {
    return this.__isset_vector[8];
  }
  
  /**
   * Object-field presence is the null test, so setCurrentSku(null) makes this false.
   */
  public boolean isSetCurrentSku() {
    return this.currentSku != null;
  }
  
  public boolean isSetCurrentTime() {
    return this.__isset_vector[0];
  }
  
  public boolean isSetCurrentlySubscribed() {
    return this.__isset_vector[1];
  }
  
  public boolean isSetHasETFreeTrial() {
    return this.__isset_vector[12];
  }
  
  public boolean isSetHasItunesDiscount() {
    return this.__isset_vector[10];
  }
  
  public boolean isSetHasItunesFreeTrial() {
    return this.__isset_vector[11];
  }
  
  public boolean isSetIncentiveName() {
    return this.incentiveName != null;
  }
  
  public boolean isSetIsFreeTrial() {
    return this.__isset_vector[9];
  }
  
  public boolean isSetItunesReceiptRequested() {
    return this.__isset_vector[7];
  }
  
  public boolean isSetNoticeExpirationDate() {
    return this.__isset_vector[13];
  }
  
  public boolean isSetNoticeType() {
    return this.noticeType != null;
  }
  
  public boolean isSetPremiumStatus() {
    return this.premiumStatus != null;
  }
  
  public boolean isSetServiceLevelsEligibleForPurchase() {
    return this.serviceLevelsEligibleForPurchase != null;
  }
  
  public boolean isSetSubscriptionCancellationPending() {
    return this.__isset_vector[5];
  }
  
  public boolean isSetSubscriptionExpirationDate() {
    return this.__isset_vector[3];
  }
  
  public boolean isSetSubscriptionPending() {
    return this.__isset_vector[4];
  }
  
  public boolean isSetSubscriptionRecurring() {
    return this.__isset_vector[2];
  }
  
  public boolean isSetValidUntil() {
    return this.__isset_vector[6];
  }
  
  public boolean isSubscriptionCancellationPending() {
    return this.subscriptionCancellationPending;
  }
  
  public boolean isSubscriptionPending() {
    return this.subscriptionPending;
  }
  
  public boolean isSubscriptionRecurring() {
    return this.subscriptionRecurring;
  }
  
  @Override
  public void read(com.evernote.thrift.protocol.TProtocol iprot) throws com.evernote.thrift.TException {
    while (true)
    {
      // Each header carries the field's type code and id; the value itself follows in the stream.
      com.evernote.thrift.protocol.TField field = iprot.readFieldBegin();
      // field type 0 marks the end of the struct
      if (field.type == 0) { 
        break;
      }
      // Dispatch is by field id; every case then checks the type code and only reads the value
      // when it matches the expected wire type.
      switch (field.id) {
        case 1: 
          if (field.type == 10) {
            this.currentTime = iprot.readI64();
            // Setting the flag is what lets validate accept this required field and write emit it
            // again.
            setCurrentTimeIsSet(true);
          } else {
            // Skipping consumes the value of the unexpected type so the next readFieldBegin starts
            // at a field header; the flag stays unchanged, so a required field sent with the wrong
            // type makes validate throw later unless it was already set.
            com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;                
        case 2: 
          if (field.type == 2) {
            this.currentlySubscribed = iprot.readBool();
            setCurrentlySubscribedIsSet(true);
          } else {
            com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;                
        case 3: 
          if (field.type == 2) {
            this.subscriptionRecurring = iprot.readBool();
            setSubscriptionRecurringIsSet(true);
          } else {
            com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;                
        case 4: 
          if (field.type == 10) {
            this.subscriptionExpirationDate = iprot.readI64();
            setSubscriptionExpirationDateIsSet(true);
          } else {
            com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;                
        case 5: 
          if (field.type == 2) {
            this.subscriptionPending = iprot.readBool();
            setSubscriptionPendingIsSet(true);
          } else {
            com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;                
        case 6: 
          if (field.type == 2) {
            this.subscriptionCancellationPending = iprot.readBool();
            setSubscriptionCancellationPendingIsSet(true);
          } else {
            com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;                
        case 7: 
          if (field.type == 14) {
            com.evernote.thrift.protocol.TSet setInfo = iprot.readSetBegin();
            // The new set replaces any previous one, with capacity twice the announced count: a
            // header announcing 3 elements gives an initial capacity of 6, and a count of 0 gives
            // an empty but non-null set that still passes validate.
            this.serviceLevelsEligibleForPurchase = new HashSet<ServiceLevel>(2*setInfo.size);
            for (int i = 0; i < setInfo.size; ++i) {
              ServiceLevel elem;
              // Each element arrives as a 32-bit integer and is mapped to a ServiceLevel by
              // findByValue.
              elem = ServiceLevel.findByValue(iprot.readI32());
              // Repeated wire values collapse into one element, so the final size can be smaller
              // than setInfo.size.
              this.serviceLevelsEligibleForPurchase.add(elem);
            }
          } else {
            com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;                
        case 8: 
          if (field.type == 11) {
            // No flag call is needed, since assigning a non-null string already makes
            // isSetCurrentSku true.
            this.currentSku = iprot.readString();
          } else {
            com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;                
        case 9: 
          if (field.type == 10) {
            this.validUntil = iprot.readI64();
            setValidUntilIsSet(true);
          } else {
            com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;                
        case 10: 
          if (field.type == 2) {
            this.itunesReceiptRequested = iprot.readBool();
            setItunesReceiptRequestedIsSet(true);
          } else {
            com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;                
        case 11: 
          if (field.type == 2) {
            this.autoIncentive = iprot.readBool();
            setAutoIncentiveIsSet(true);
          } else {
            com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;                
        case 12: 
          if (field.type == 11) {
            this.incentiveName = iprot.readString();
          } else {
            com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;                
        case 13: 
          if (field.type == 11) {
            this.premiumStatus = iprot.readString();
          } else {
            com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;                
        case 14: 
          if (field.type == 2) {
            this.isFreeTrial = iprot.readBool();
            setIsFreeTrialIsSet(true);
          } else {
            com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;                
        case 15: 
          if (field.type == 2) {
            this.hasItunesDiscount = iprot.readBool();
            setHasItunesDiscountIsSet(true);
          } else {
            com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;                
        case 16: 
          if (field.type == 2) {
            this.hasItunesFreeTrial = iprot.readBool();
            setHasItunesFreeTrialIsSet(true);
          } else {
            com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;                
        case 17: 
          if (field.type == 2) {
            this.hasETFreeTrial = iprot.readBool();
            setHasETFreeTrialIsSet(true);
          } else {
            com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;                
        case 18: 
          if (field.type == 8) {
            // As with the strings, presence follows from the assigned value being non-null.
            this.noticeType = NoticeType.findByValue(iprot.readI32());
          } else {
            com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;                
        case 19: 
          if (field.type == 10) {
            this.noticeExpirationDate = iprot.readI64();
            setNoticeExpirationDateIsSet(true);
          } else {
            com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          }
          break;                
        // Unknown field ids are skipped, so input carrying ids this class does not define still
        // reads.
        default:
          com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
          break;
      }
    }

    // Runs after the stop marker, so a stream missing any required field throws TProtocolException
    // even though every value present was read.
    validate();
  }

  
  /**
   * Boolean and long setters store the value and set its flag, so write will emit the field
   * afterward.
   */
  public void setAutoIncentive(boolean autoIncentive) {
    this.autoIncentive = autoIncentive;
    setAutoIncentiveIsSet(true);
  }

  /**
   * Passing false hides the field from write, from validate and, for optional fields, from equals,
   * while the stored value stays as it was.
   */
  public void setAutoIncentiveIsSet(boolean value) {
    this.__isset_vector[8] = value;
  }

  /**
   * Passing null unsets the field, because presence for object fields is the null check.
   */
  public void setCurrentSku(String currentSku) {
    this.currentSku = currentSku;
  }

  /**
   * Only false has an effect, clearing the field to null; true does nothing, so the field becomes
   * present again only by assigning a non-null value.
   */
  public void setCurrentSkuIsSet(boolean value) {
    if (!value) {
      this.currentSku = null;
    }
  }

  
  public void setCurrentTime(long currentTime) {
    this.currentTime = currentTime;
    setCurrentTimeIsSet(true);
  }

  /**
   * Clearing this required flag makes validate, and so write, throw; equals keeps comparing
   * currentTime regardless.
   */
  public void setCurrentTimeIsSet(boolean value) {
    this.__isset_vector[0] = value;
  }

  
  public void setCurrentlySubscribed(boolean currentlySubscribed) {
    this.currentlySubscribed = currentlySubscribed;
    setCurrentlySubscribedIsSet(true);
  }

  public void setCurrentlySubscribedIsSet(boolean value) {
    this.__isset_vector[1] = value;
  }

  
  public void setHasETFreeTrial(boolean hasETFreeTrial) {
    this.hasETFreeTrial = hasETFreeTrial;
    setHasETFreeTrialIsSet(true);
  }

  public void setHasETFreeTrialIsSet(boolean value) {
    this.__isset_vector[12] = value;
  }

  
  public void setHasItunesDiscount(boolean hasItunesDiscount) {
    this.hasItunesDiscount = hasItunesDiscount;
    setHasItunesDiscountIsSet(true);
  }

  public void setHasItunesDiscountIsSet(boolean value) {
    this.__isset_vector[10] = value;
  }

  
  public void setHasItunesFreeTrial(boolean hasItunesFreeTrial) {
    this.hasItunesFreeTrial = hasItunesFreeTrial;
    setHasItunesFreeTrialIsSet(true);
  }

  public void setHasItunesFreeTrialIsSet(boolean value) {
    this.__isset_vector[11] = value;
  }

  public void setIncentiveName(String incentiveName) {
    this.incentiveName = incentiveName;
  }

  public void setIncentiveNameIsSet(boolean value) {
    if (!value) {
      this.incentiveName = null;
    }
  }

  
  public void setIsFreeTrial(boolean isFreeTrial) {
    this.isFreeTrial = isFreeTrial;
    setIsFreeTrialIsSet(true);
  }

  public void setIsFreeTrialIsSet(boolean value) {
    this.__isset_vector[9] = value;
  }

  
  public void setItunesReceiptRequested(boolean itunesReceiptRequested) {
    this.itunesReceiptRequested = itunesReceiptRequested;
    setItunesReceiptRequestedIsSet(true);
  }

  public void setItunesReceiptRequestedIsSet(boolean value) {
    this.__isset_vector[7] = value;
  }

  
  /**
   * Like the other optional primitives, the value is emitted by write only once this flag is set.
   */
  public void setNoticeExpirationDate(long noticeExpirationDate) {
    this.noticeExpirationDate = noticeExpirationDate;
    setNoticeExpirationDateIsSet(true);
  }

  public void setNoticeExpirationDateIsSet(boolean value) {
    this.__isset_vector[13] = value;
  }

  /**
   * Null unsets the field; setNoticeTypeIsSet(true) cannot restore it.
   */
  public void setNoticeType(NoticeType noticeType) {
    this.noticeType = noticeType;
  }

  public void setNoticeTypeIsSet(boolean value) {
    if (!value) {
      this.noticeType = null;
    }
  }

  public void setPremiumStatus(String premiumStatus) {
    this.premiumStatus = premiumStatus;
  }

  public void setPremiumStatusIsSet(boolean value) {
    if (!value) {
      this.premiumStatus = null;
    }
  }

  /**
   * Stores the reference as given without copying; passing null makes validate fail, as this field
   * is required.
   */
  public void setServiceLevelsEligibleForPurchase(Set<ServiceLevel> serviceLevelsEligibleForPurchase) {
    this.serviceLevelsEligibleForPurchase = serviceLevelsEligibleForPurchase;
  }

  /**
   * False drops the set entirely by setting it to null, which validate then rejects.
   */
  public void setServiceLevelsEligibleForPurchaseIsSet(boolean value) {
    if (!value) {
      this.serviceLevelsEligibleForPurchase = null;
    }
  }

  
  public void setSubscriptionCancellationPending(boolean subscriptionCancellationPending) {
    this.subscriptionCancellationPending = subscriptionCancellationPending;
    setSubscriptionCancellationPendingIsSet(true);
  }

  public void setSubscriptionCancellationPendingIsSet(boolean value) {
    this.__isset_vector[5] = value;
  }

  
  public void setSubscriptionExpirationDate(long subscriptionExpirationDate) {
    this.subscriptionExpirationDate = subscriptionExpirationDate;
    setSubscriptionExpirationDateIsSet(true);
  }

  public void setSubscriptionExpirationDateIsSet(boolean value) {
    this.__isset_vector[3] = value;
  }

  
  public void setSubscriptionPending(boolean subscriptionPending) {
    this.subscriptionPending = subscriptionPending;
    setSubscriptionPendingIsSet(true);
  }

  public void setSubscriptionPendingIsSet(boolean value) {
    this.__isset_vector[4] = value;
  }

  
  public void setSubscriptionRecurring(boolean subscriptionRecurring) {
    this.subscriptionRecurring = subscriptionRecurring;
    setSubscriptionRecurringIsSet(true);
  }

  public void setSubscriptionRecurringIsSet(boolean value) {
    this.__isset_vector[2] = value;
  }

  
  public void setValidUntil(long validUntil) {
    this.validUntil = validUntil;
    setValidUntilIsSet(true);
  }

  public void setValidUntilIsSet(boolean value) {
    this.__isset_vector[6] = value;
  }

  /**
   * Checks the six required fields in a fixed order and throws on the first one that is missing,
   * so only one missing name appears per exception.
   */
  public void validate() throws com.evernote.thrift.TException {
    if (!isSetCurrentTime()) {
      // The message appends Object.toString, as the class defines no toString; with hashCode fixed
      // at 0 it reads, for example, "Required field 'currentTime' is unset!
      // Struct:billing.SubscriptionStatus@0".
      throw new com.evernote.thrift.protocol.TProtocolException("Required field 'currentTime' is unset! Struct:" + toString());
    }

    if (!isSetCurrentlySubscribed()) {
      throw new com.evernote.thrift.protocol.TProtocolException("Required field 'currentlySubscribed' is unset! Struct:" + toString());
    }

    if (!isSetSubscriptionRecurring()) {
      throw new com.evernote.thrift.protocol.TProtocolException("Required field 'subscriptionRecurring' is unset! Struct:" + toString());
    }

    if (!isSetSubscriptionPending()) {
      throw new com.evernote.thrift.protocol.TProtocolException("Required field 'subscriptionPending' is unset! Struct:" + toString());
    }

    if (!isSetSubscriptionCancellationPending()) {
      throw new com.evernote.thrift.protocol.TProtocolException("Required field 'subscriptionCancellationPending' is unset! Struct:" + toString());
    }

    // The set counts as present when non-null, so an empty set passes here.
    if (!isSetServiceLevelsEligibleForPurchase()) {
      throw new com.evernote.thrift.protocol.TProtocolException("Required field 'serviceLevelsEligibleForPurchase' is unset! Struct:" + toString());
    }

  }

  @Override
  public void write(com.evernote.thrift.protocol.TProtocol oprot) throws com.evernote.thrift.TException {
    // Validating first means an incomplete record throws before a single byte is written.
    validate();

    // The required fields are written without any presence test, since validate has just confirmed
    // them.
    oprot.writeFieldBegin(CURRENT_TIME_FIELD_DESC);
    oprot.writeI64(this.currentTime);
    oprot.writeFieldBegin(CURRENTLY_SUBSCRIBED_FIELD_DESC);
    // booleans are written as single bytes on the binary protocol
    com.evernote.thrift.protocol.TBinaryProtocol binaryProt = (com.evernote.thrift.protocol.TBinaryProtocol) oprot;
    // The cast requires oprot to be a TBinaryProtocol at runtime; any other protocol makes write
    // throw ClassCastException here, after currentTime has already been written. The same
    // binaryProt is reused for every later boolean.
    binaryProt.writeByte(this.currentlySubscribed ? (byte)1 : (byte)0);
    oprot.writeFieldBegin(SUBSCRIPTION_RECURRING_FIELD_DESC);
    binaryProt.writeByte(this.subscriptionRecurring ? (byte)1 : (byte)0);
    // Optional fields follow one pattern: write the header and value only when the flag or null
    // check says present.
    if (this.isSetSubscriptionExpirationDate()) {
      oprot.writeFieldBegin(SUBSCRIPTION_EXPIRATION_DATE_FIELD_DESC);
      oprot.writeI64(this.subscriptionExpirationDate);
    }
    oprot.writeFieldBegin(SUBSCRIPTION_PENDING_FIELD_DESC);
    binaryProt.writeByte(this.subscriptionPending ? (byte)1 : (byte)0);
    oprot.writeFieldBegin(SUBSCRIPTION_CANCELLATION_PENDING_FIELD_DESC);
    binaryProt.writeByte(this.subscriptionCancellationPending ? (byte)1 : (byte)0);
    if (this.serviceLevelsEligibleForPurchase != null) {
      oprot.writeFieldBegin(SERVICE_LEVELS_ELIGIBLE_FOR_PURCHASE_FIELD_DESC);
      // The element count comes from the set itself, so it matches the number of values the loop
      // writes.
      int size = this.serviceLevelsEligibleForPurchase.size();
      com.evernote.thrift.protocol.TBinaryProtocol setProt = (com.evernote.thrift.protocol.TBinaryProtocol) oprot;
      // set header: element type (i32) followed by element count
      setProt.writeByte((byte)8);
      // Example: a set holding two levels is written as the type byte 8, the count 2, then two
      // 32-bit level values.
      setProt.writeI32(size);
      // Elements go out in HashSet iteration order, which need not match insertion order; read
      // rebuilds an unordered set, so order carries no meaning.
      for (ServiceLevel level : this.serviceLevelsEligibleForPurchase)
      {
        oprot.writeI32(level.getValue());
      }
    }
    if (this.isSetCurrentSku()) {
      oprot.writeFieldBegin(CURRENT_SKU_FIELD_DESC);
      oprot.writeString(this.currentSku);
    }
    if (this.isSetValidUntil()) {
      oprot.writeFieldBegin(VALID_UNTIL_FIELD_DESC);
      oprot.writeI64(this.validUntil);
    }
    if (this.isSetItunesReceiptRequested()) {
      oprot.writeFieldBegin(ITUNES_RECEIPT_REQUESTED_FIELD_DESC);
      binaryProt.writeByte(this.itunesReceiptRequested ? (byte)1 : (byte)0);
    }
    if (this.isSetAutoIncentive()) {
      oprot.writeFieldBegin(AUTO_INCENTIVE_FIELD_DESC);
      binaryProt.writeByte(this.autoIncentive ? (byte)1 : (byte)0);
    }
    if (this.isSetIncentiveName()) {
      oprot.writeFieldBegin(INCENTIVE_NAME_FIELD_DESC);
      oprot.writeString(this.incentiveName);
    }
    if (this.isSetPremiumStatus()) {
      oprot.writeFieldBegin(PREMIUM_STATUS_FIELD_DESC);
      oprot.writeString(this.premiumStatus);
    }
    if (this.isSetIsFreeTrial()) {
      oprot.writeFieldBegin(IS_FREE_TRIAL_FIELD_DESC);
      binaryProt.writeByte(this.isFreeTrial ? (byte)1 : (byte)0);
    }
    if (this.isSetHasItunesDiscount()) {
      oprot.writeFieldBegin(HAS_ITUNES_DISCOUNT_FIELD_DESC);
      binaryProt.writeByte(this.hasItunesDiscount ? (byte)1 : (byte)0);
    }
    if (this.isSetHasItunesFreeTrial()) {
      oprot.writeFieldBegin(HAS_ITUNES_FREE_TRIAL_FIELD_DESC);
      binaryProt.writeByte(this.hasItunesFreeTrial ? (byte)1 : (byte)0);
    }
    if (this.isSetHasETFreeTrial()) {
      oprot.writeFieldBegin(HAS_ET_FREE_TRIAL_FIELD_DESC);
      binaryProt.writeByte(this.hasETFreeTrial ? (byte)1 : (byte)0);
    }
    // The enum is written as its integer value, the form read turns back into a NoticeType.
    if (this.isSetNoticeType()) {
      oprot.writeFieldBegin(NOTICE_TYPE_FIELD_DESC);
      oprot.writeI32(this.noticeType.getValue());
    }
    if (this.isSetNoticeExpirationDate()) {
      oprot.writeFieldBegin(NOTICE_EXPIRATION_DATE_FIELD_DESC);
      oprot.writeI64(this.noticeExpirationDate);
    }
    // end-of-struct marker
    binaryProt.writeByte((byte)0);
  }

  
  /**
   * Sets the five required primitives with their flags and stores the set, so the result passes
   * validate whenever the set argument is non-null; every optional field starts unset.
   */
  public SubscriptionStatus(
    long currentTime, 
    boolean currentlySubscribed, 
    boolean subscriptionRecurring, 
    boolean subscriptionPending, 
    boolean subscriptionCancellationPending, 
    Set<ServiceLevel> serviceLevelsEligibleForPurchase) {
    this();
    this.currentTime = currentTime;
    setCurrentTimeIsSet(true);
    this.currentlySubscribed = currentlySubscribed;
    setCurrentlySubscribedIsSet(true);
    this.subscriptionRecurring = subscriptionRecurring;
    setSubscriptionRecurringIsSet(true);
    this.subscriptionPending = subscriptionPending;
    setSubscriptionPendingIsSet(true);
    this.subscriptionCancellationPending = subscriptionCancellationPending;
    setSubscriptionCancellationPendingIsSet(true);
    // The caller's set is kept by reference rather than copied.
    this.serviceLevelsEligibleForPurchase = serviceLevelsEligibleForPurchase;
  }

  
  /**
   * Builds a copy: flags and primitive values are copied directly, and the set gets a fresh
   * HashSet of the same elements so later additions to either instance stay separate.
   */
  public SubscriptionStatus(SubscriptionStatus other) {
    // Copying the flags first keeps presence identical, including primitives whose values were
    // copied but never marked set.
    System.arraycopy(other.__isset_vector, 0, __isset_vector, 0, other.__isset_vector.length);
    this.currentTime = other.currentTime;
    this.currentlySubscribed = other.currentlySubscribed;
    this.subscriptionRecurring = other.subscriptionRecurring;
    this.subscriptionExpirationDate = other.subscriptionExpirationDate;
    this.subscriptionPending = other.subscriptionPending;
    this.subscriptionCancellationPending = other.subscriptionCancellationPending;
    if (other.isSetServiceLevelsEligibleForPurchase()) {
      // The new set holds the same ServiceLevel objects; only the container is new.
      Set<ServiceLevel> levelsCopy = new HashSet<ServiceLevel>();
      for (ServiceLevel other_element : other.serviceLevelsEligibleForPurchase) {
        levelsCopy.add(other_element);
      }
      this.serviceLevelsEligibleForPurchase = levelsCopy;
    }
    // Strings and the enum are shared between the two instances.
    if (other.isSetCurrentSku()) {
      this.currentSku = other.currentSku;
    }
    this.validUntil = other.validUntil;
    this.itunesReceiptRequested = other.itunesReceiptRequested;
    this.autoIncentive = other.autoIncentive;
    if (other.isSetIncentiveName()) {
      this.incentiveName = other.incentiveName;
    }
    if (other.isSetPremiumStatus()) {
      this.premiumStatus = other.premiumStatus;
    }
    this.isFreeTrial = other.isFreeTrial;
    this.hasItunesDiscount = other.hasItunesDiscount;
    this.hasItunesFreeTrial = other.hasItunesFreeTrial;
    this.hasETFreeTrial = other.hasETFreeTrial;
    if (other.isSetNoticeType()) {
      this.noticeType = other.noticeType;
    }
    this.noticeExpirationDate = other.noticeExpirationDate;
  }

}
