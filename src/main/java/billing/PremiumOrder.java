/*
 * Holds one premium purchase record and converts it to and from the Thrift binary wire form. Six
 * reference fields use null to mean absent. Thirteen primitive fields record their presence in a
 * boolean vector instead, which the setters switch on and the isSet methods read. read consumes
 * field headers until a stop marker and then calls validate. write calls validate first, then
 * emits each present field in field-id order, followed by a single stop byte. equals counts two
 * fields as matching only when both sides agree on presence and, where present, on value; userId
 * is compared by value alone.
 */
package billing;

import com.evernote.thrift.TBase;
import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TBinaryProtocol;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolException;
import com.evernote.thrift.protocol.TProtocolUtil;

/**
 * A mutable Thrift struct with three required members (id, provider, userId) checked by validate
 * and sixteen optional members. Instances are not synchronized, so a reader and a writer sharing
 * one object must coordinate themselves.
 */
public final class PremiumOrder implements TBase<PremiumOrder> {
    /**
     * Each descriptor pairs a field name with a Thrift type code (11 is string, 8 is i32, 10 is
     * i64) and a numeric field id. write hands these to writeFieldBegin, and read's switch tests
     * the same ids and type codes, so changing one side without the other makes that field be
     * skipped on read.
     */
    private static final TField ID_FIELD = new TField("id", (byte) 11, (short) 1);
    private static final TField PROVIDER_FIELD = new TField("provider", (byte) 8, (short) 2);
    private static final TField USER_ID_FIELD = new TField("userId", (byte) 8, (short) 3);
    private static final TField CREATED_FIELD = new TField("created", (byte) 10, (short) 4);
    private static final TField UPDATED_FIELD = new TField("updated", (byte) 10, (short) 5);
    private static final TField UPLOAD_LIMIT_FIELD = new TField("uploadLimit", (byte) 10, (short) 6);
    private static final TField UPLOAD_LIMIT_END_FIELD = new TField("uploadLimitEnd", (byte) 10, (short) 7);
    private static final TField UPLOAD_LIMIT_NEXT_MONTH_FIELD = new TField("uploadLimitNextMonth", (byte) 10, (short) 8);
    private static final TField UPLOADED_FIELD = new TField("uploaded", (byte) 10, (short) 9);
    private static final TField STATUS_FIELD = new TField("status", (byte) 8, (short) 10);
    private static final TField SERVICE_START_FIELD = new TField("serviceStart", (byte) 10, (short) 11);
    private static final TField NEXT_PAYMENT_DUE_FIELD = new TField("nextPaymentDue", (byte) 10, (short) 12);
    private static final TField CURRENCY_FIELD = new TField("currency", (byte) 11, (short) 13);
    private static final TField NOTE_SIZE_MAX_FIELD = new TField("noteSizeMax", (byte) 10, (short) 14);
    private static final TField NPD_TIME_DIFF_IN_MILLIS_FIELD = new TField("npdTimeDiffInMillis", (byte) 10, (short) 15);
    private static final TField COMMERCE_SERVICE_FIELD = new TField("commerceService", (byte) 11, (short) 16);
    private static final TField UNIT_PRICE_FIELD = new TField("unitPrice", (byte) 8, (short) 17);
    private static final TField CHARGED_PRICE_FIELD = new TField("chargedPrice", (byte) 8, (short) 18);
    private static final TField ORDER_NUMBER_FIELD = new TField("orderNumber", (byte) 11, (short) 19);
    /**
     * Values of the primitive fields are meaningful only when their slot in __isset_vector is
     * true; otherwise they hold Java defaults (0) or whatever was last assigned.
     */
    private int chargedPrice;
    private String commerceService;
    private long created;
    private String currency;
    private String id;
    private long nextPaymentDue;
    private long noteSizeMax;
    private long npdTimeDiffInMillis;
    private String orderNumber;
    /**
     * provider and status are enums carried on the wire as i32 values through getValue and
     * findByValue.
     */
    private PremiumProvider provider;
    private long serviceStart;
    private PremiumOrderStatus status;
    private int unitPrice;
    private long updated;
    private long uploadLimit;
    private long uploadLimitEnd;
    private long uploadLimitNextMonth;
    private long uploaded;
    private int userId;
    /**
     * Slot order is userId 0, created 1, updated 2, uploadLimit 3, uploadLimitEnd 4,
     * uploadLimitNextMonth 5, uploaded 6, serviceStart 7, nextPaymentDue 8, noteSizeMax 9,
     * npdTimeDiffInMillis 10, unitPrice 11, chargedPrice 12. Adding a primitive field means
     * growing the array and giving it a fresh index used by its isSet and setIsSet pair.
     */
    private boolean[] __isset_vector = new boolean[13];

    /**
     * Leaves every field unset, so validate and write throw until id, provider and userId have
     * been assigned.
     */
    public PremiumOrder() {
    }

    @Override
    public boolean equals(Object that) {
        // A null argument fails this instanceof test and yields false before any field is touched.
        if (!(that instanceof PremiumOrder)) {
            return false;
        }
        if (this == that) {
            return true;
        }
        // Each optional field below follows one rule. If neither side has it, the field is
        // ignored. If only one side has it, or both have it with different values, the result is
        // false. For example, created set to 5 on this and unset on other returns false, even when
        // other.created also holds 5.
        PremiumOrder other = (PremiumOrder) that;
        boolean this_present_id = isSetId();
        boolean that_present_id = other.isSetId();
        if (this_present_id || that_present_id) {
            // The equals call on id only runs when both sides are present, so it cannot see a null
            // reference.
            if (!this_present_id || !that_present_id || !this.id.equals(other.id)) {
                return false;
            }
        }
        boolean this_present_provider = isSetProvider();
        boolean that_present_provider = other.isSetProvider();
        if (this_present_provider || that_present_provider) {
            if (!this_present_provider || !that_present_provider || !this.provider.equals(other.provider)) {
                return false;
            }
        }
        // userId skips the presence check, so an instance whose userId was never set still equals
        // one where setUserId(0) was called.
        if (this.userId != other.userId) {
            return false;
        }
        boolean this_present_created = isSetCreated();
        boolean that_present_created = other.isSetCreated();
        if (this_present_created || that_present_created) {
            if (!this_present_created || !that_present_created || this.created != other.created) {
                return false;
            }
        }
        boolean this_present_updated = isSetUpdated();
        boolean that_present_updated = other.isSetUpdated();
        if (this_present_updated || that_present_updated) {
            if (!this_present_updated || !that_present_updated || this.updated != other.updated) {
                return false;
            }
        }
        boolean this_present_uploadLimit = isSetUploadLimit();
        boolean that_present_uploadLimit = other.isSetUploadLimit();
        if (this_present_uploadLimit || that_present_uploadLimit) {
            if (!this_present_uploadLimit || !that_present_uploadLimit || this.uploadLimit != other.uploadLimit) {
                return false;
            }
        }
        boolean this_present_uploadLimitEnd = isSetUploadLimitEnd();
        boolean that_present_uploadLimitEnd = other.isSetUploadLimitEnd();
        if (this_present_uploadLimitEnd || that_present_uploadLimitEnd) {
            if (!this_present_uploadLimitEnd || !that_present_uploadLimitEnd || this.uploadLimitEnd != other.uploadLimitEnd) {
                return false;
            }
        }
        boolean this_present_uploadLimitNextMonth = isSetUploadLimitNextMonth();
        boolean that_present_uploadLimitNextMonth = other.isSetUploadLimitNextMonth();
        if (this_present_uploadLimitNextMonth || that_present_uploadLimitNextMonth) {
            if (!this_present_uploadLimitNextMonth || !that_present_uploadLimitNextMonth || this.uploadLimitNextMonth != other.uploadLimitNextMonth) {
                return false;
            }
        }
        boolean this_present_uploaded = isSetUploaded();
        boolean that_present_uploaded = other.isSetUploaded();
        if (this_present_uploaded || that_present_uploaded) {
            if (!this_present_uploaded || !that_present_uploaded || this.uploaded != other.uploaded) {
                return false;
            }
        }
        boolean this_present_status = isSetStatus();
        boolean that_present_status = other.isSetStatus();
        if (this_present_status || that_present_status) {
            if (!this_present_status || !that_present_status || !this.status.equals(other.status)) {
                return false;
            }
        }
        boolean this_present_serviceStart = isSetServiceStart();
        boolean that_present_serviceStart = other.isSetServiceStart();
        if (this_present_serviceStart || that_present_serviceStart) {
            if (!this_present_serviceStart || !that_present_serviceStart || this.serviceStart != other.serviceStart) {
                return false;
            }
        }
        boolean this_present_nextPaymentDue = isSetNextPaymentDue();
        boolean that_present_nextPaymentDue = other.isSetNextPaymentDue();
        if (this_present_nextPaymentDue || that_present_nextPaymentDue) {
            if (!this_present_nextPaymentDue || !that_present_nextPaymentDue || this.nextPaymentDue != other.nextPaymentDue) {
                return false;
            }
        }
        boolean this_present_currency = isSetCurrency();
        boolean that_present_currency = other.isSetCurrency();
        if (this_present_currency || that_present_currency) {
            if (!this_present_currency || !that_present_currency || !this.currency.equals(other.currency)) {
                return false;
            }
        }
        boolean this_present_noteSizeMax = isSetNoteSizeMax();
        boolean that_present_noteSizeMax = other.isSetNoteSizeMax();
        if (this_present_noteSizeMax || that_present_noteSizeMax) {
            if (!this_present_noteSizeMax || !that_present_noteSizeMax || this.noteSizeMax != other.noteSizeMax) {
                return false;
            }
        }
        boolean this_present_npdTimeDiffInMillis = isSetNpdTimeDiffInMillis();
        boolean that_present_npdTimeDiffInMillis = other.isSetNpdTimeDiffInMillis();
        if (this_present_npdTimeDiffInMillis || that_present_npdTimeDiffInMillis) {
            if (!this_present_npdTimeDiffInMillis || !that_present_npdTimeDiffInMillis || this.npdTimeDiffInMillis != other.npdTimeDiffInMillis) {
                return false;
            }
        }
        boolean this_present_commerceService = isSetCommerceService();
        boolean that_present_commerceService = other.isSetCommerceService();
        if (this_present_commerceService || that_present_commerceService) {
            if (!this_present_commerceService || !that_present_commerceService || !this.commerceService.equals(other.commerceService)) {
                return false;
            }
        }
        boolean this_present_unitPrice = isSetUnitPrice();
        boolean that_present_unitPrice = other.isSetUnitPrice();
        if (this_present_unitPrice || that_present_unitPrice) {
            if (!this_present_unitPrice || !that_present_unitPrice || this.unitPrice != other.unitPrice) {
                return false;
            }
        }
        boolean this_present_chargedPrice = isSetChargedPrice();
        boolean that_present_chargedPrice = other.isSetChargedPrice();
        if (this_present_chargedPrice || that_present_chargedPrice) {
            if (!this_present_chargedPrice || !that_present_chargedPrice || this.chargedPrice != other.chargedPrice) {
                return false;
            }
        }
        boolean this_present_orderNumber = isSetOrderNumber();
        boolean that_present_orderNumber = other.isSetOrderNumber();
        if (this_present_orderNumber || that_present_orderNumber) {
            if (!this_present_orderNumber || !that_present_orderNumber || !this.orderNumber.equals(other.orderNumber)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Primitive getters return the stored value whether or not it is marked set; call the matching
     * isSet method to tell a real 0 from an absent field.
     */
    public int getChargedPrice() {
        return this.chargedPrice;
    }

    /**
     * Reference getters return null when the field is absent.
     */
    public String getCommerceService() {
        return this.commerceService;
    }

    public long getCreated() {
        return this.created;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getId() {
        return this.id;
    }

    public long getNextPaymentDue() {
        return this.nextPaymentDue;
    }

    public long getNoteSizeMax() {
        return this.noteSizeMax;
    }

    public long getNpdTimeDiffInMillis() {
        return this.npdTimeDiffInMillis;
    }

    public String getOrderNumber() {
        return this.orderNumber;
    }

    public PremiumProvider getProvider() {
        return this.provider;
    }

    public long getServiceStart() {
        return this.serviceStart;
    }

    public PremiumOrderStatus getStatus() {
        return this.status;
    }

    public int getUnitPrice() {
        return this.unitPrice;
    }

    public long getUpdated() {
        return this.updated;
    }

    public long getUploadLimit() {
        return this.uploadLimit;
    }

    public long getUploadLimitEnd() {
        return this.uploadLimitEnd;
    }

    public long getUploadLimitNextMonth() {
        return this.uploadLimitNextMonth;
    }

    public long getUploaded() {
        return this.uploaded;
    }

    public int getUserId() {
        return this.userId;
    }

    /**
     * Presence of each primitive field is read from its fixed slot in __isset_vector; chargedPrice
     * uses the last slot, 12.
     */
    public boolean isSetChargedPrice() {
        return this.__isset_vector[12];
    }

    /**
     * Reference fields have no flag of their own; a non-null value is what marks them present.
     */
    public boolean isSetCommerceService() {
        return this.commerceService != null;
    }

    public boolean isSetCreated() {
        return this.__isset_vector[1];
    }

    public boolean isSetCurrency() {
        return this.currency != null;
    }

    public boolean isSetId() {
        return this.id != null;
    }

    public boolean isSetNextPaymentDue() {
        return this.__isset_vector[8];
    }

    public boolean isSetNoteSizeMax() {
        return this.__isset_vector[9];
    }

    public boolean isSetNpdTimeDiffInMillis() {
        return this.__isset_vector[10];
    }

    public boolean isSetOrderNumber() {
        return this.orderNumber != null;
    }

    public boolean isSetProvider() {
        return this.provider != null;
    }

    public boolean isSetServiceStart() {
        return this.__isset_vector[7];
    }

    public boolean isSetStatus() {
        return this.status != null;
    }

    public boolean isSetUnitPrice() {
        return this.__isset_vector[11];
    }

    public boolean isSetUpdated() {
        return this.__isset_vector[2];
    }

    public boolean isSetUploadLimit() {
        return this.__isset_vector[3];
    }

    public boolean isSetUploadLimitEnd() {
        return this.__isset_vector[4];
    }

    public boolean isSetUploadLimitNextMonth() {
        return this.__isset_vector[5];
    }

    public boolean isSetUploaded() {
        return this.__isset_vector[6];
    }

    /**
     * userId is required by validate, so a freshly read struct that passes validation always has
     * this flag true.
     */
    public boolean isSetUserId() {
        return this.__isset_vector[0];
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        // Fields may arrive in any order, and the loop keeps consuming headers until the stop
        // marker, so later duplicates of an id overwrite earlier values.
        while (true) {
            TField field = iprot.readFieldBegin();
            // Type 0 is the stop marker ending the struct. Required fields are checked only at
            // this point, so a stream missing id, provider or userId throws after all other fields
            // have already been stored in this object.
            if (field.type == 0) {
                validate();
                return;
            }
            // Dispatch is on the numeric id, never the name, so a field renamed in the descriptors
            // still reads correctly as long as its id and type stay the same.
            switch (field.id) {
                case 1:
                    // When a known id arrives with an unexpected type code, its payload is skipped
                    // rather than misread, and the field stays unset; for a required field that
                    // ends in validate throwing.
                    if (field.type != 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.id = iprot.readString();
                        break;
                    }
                case 2:
                    if (field.type != 8) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        // Whatever findByValue returns is stored. If it returns null for an
                        // unrecognized number, isSetProvider reports false and validate rejects
                        // the struct.
                        this.provider = PremiumProvider.findByValue(iprot.readI32());
                        break;
                    }
                case 3:
                    if (field.type != 8) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.userId = iprot.readI32();
                        // The flag is raised only after the value is stored, so a read that throws
                        // partway through leaves userId unset.
                        setUserIdIsSet(true);
                        break;
                    }
                case 4:
                    if (field.type != 10) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.created = iprot.readI64();
                        setCreatedIsSet(true);
                        break;
                    }
                case 5:
                    if (field.type != 10) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.updated = iprot.readI64();
                        setUpdatedIsSet(true);
                        break;
                    }
                case 6:
                    if (field.type != 10) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.uploadLimit = iprot.readI64();
                        setUploadLimitIsSet(true);
                        break;
                    }
                case 7:
                    if (field.type != 10) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.uploadLimitEnd = iprot.readI64();
                        setUploadLimitEndIsSet(true);
                        break;
                    }
                case 8:
                    if (field.type != 10) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.uploadLimitNextMonth = iprot.readI64();
                        setUploadLimitNextMonthIsSet(true);
                        break;
                    }
                case 9:
                    if (field.type != 10) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.uploaded = iprot.readI64();
                        setUploadedIsSet(true);
                        break;
                    }
                case 10:
                    if (field.type != 8) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        // Like provider, an unrecognized status number that maps to null leaves
                        // status unset; status is optional, so validation still passes.
                        this.status = PremiumOrderStatus.findByValue(iprot.readI32());
                        break;
                    }
                case 11:
                    if (field.type != 10) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.serviceStart = iprot.readI64();
                        setServiceStartIsSet(true);
                        break;
                    }
                case 12:
                    if (field.type != 10) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.nextPaymentDue = iprot.readI64();
                        setNextPaymentDueIsSet(true);
                        break;
                    }
                // Field 13 is a string and its presence is carried by the non-null reference, so
                // no flag call is needed here.
                case 13:
                    if (field.type != 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.currency = iprot.readString();
                        break;
                    }
                case 14:
                    if (field.type != 10) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.noteSizeMax = iprot.readI64();
                        setNoteSizeMaxIsSet(true);
                        break;
                    }
                case 15:
                    if (field.type != 10) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.npdTimeDiffInMillis = iprot.readI64();
                        setNpdTimeDiffInMillisIsSet(true);
                        break;
                    }
                case 16:
                    if (field.type != 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.commerceService = iprot.readString();
                        break;
                    }
                case 17:
                    if (field.type != 8) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        // unitPrice and chargedPrice travel as 32-bit integers, so amounts above
                        // Integer.MAX_VALUE cannot be represented in this struct.
                        this.unitPrice = iprot.readI32();
                        setUnitPriceIsSet(true);
                        break;
                    }
                case 18:
                    if (field.type != 8) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.chargedPrice = iprot.readI32();
                        setChargedPriceIsSet(true);
                        break;
                    }
                case 19:
                    if (field.type != 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.orderNumber = iprot.readString();
                        break;
                    }
                // Ids outside 1 to 19 are skipped by type, so a stream carrying extra fields still
                // reads without error and those values are dropped.
                default:
                    TProtocolUtil.skip(iprot, field.type);
                    break;
            }
        }
    }

    /**
     * Primitive setters always raise the presence flag as well, so after setChargedPrice(0)
     * isSetChargedPrice is true and write emits the zero.
     */
    public void setChargedPrice(int chargedPrice) {
        this.chargedPrice = chargedPrice;
        setChargedPriceIsSet(true);
    }

    /**
     * Passing false marks the field absent without resetting the value; getChargedPrice keeps
     * returning the old number, but write and equals ignore it.
     */
    public void setChargedPriceIsSet(boolean value) {
        this.__isset_vector[12] = value;
    }

    public void setCommerceService(String commerceService) {
        this.commerceService = commerceService;
    }

    /**
     * For reference fields only false has an effect, clearing the value to null; passing true does
     * nothing, because presence comes from assigning a non-null value.
     */
    public void setCommerceServiceIsSet(boolean value) {
        if (!value) {
            this.commerceService = null;
        }
    }

    public void setCreated(long created) {
        this.created = created;
        setCreatedIsSet(true);
    }

    public void setCreatedIsSet(boolean value) {
        this.__isset_vector[1] = value;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrencyIsSet(boolean value) {
        if (!value) {
            this.currency = null;
        }
    }

    /**
     * Passing null makes id unset, after which validate and write throw.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setIdIsSet(boolean value) {
        if (!value) {
            this.id = null;
        }
    }

    public void setNextPaymentDue(long nextPaymentDue) {
        this.nextPaymentDue = nextPaymentDue;
        setNextPaymentDueIsSet(true);
    }

    public void setNextPaymentDueIsSet(boolean value) {
        this.__isset_vector[8] = value;
    }

    public void setNoteSizeMax(long noteSizeMax) {
        this.noteSizeMax = noteSizeMax;
        setNoteSizeMaxIsSet(true);
    }

    public void setNoteSizeMaxIsSet(boolean value) {
        this.__isset_vector[9] = value;
    }

    public void setNpdTimeDiffInMillis(long npdTimeDiffInMillis) {
        this.npdTimeDiffInMillis = npdTimeDiffInMillis;
        setNpdTimeDiffInMillisIsSet(true);
    }

    public void setNpdTimeDiffInMillisIsSet(boolean value) {
        this.__isset_vector[10] = value;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setOrderNumberIsSet(boolean value) {
        if (!value) {
            this.orderNumber = null;
        }
    }

    /**
     * A null provider leaves the required field unset, which validate reports.
     */
    public void setProvider(PremiumProvider provider) {
        this.provider = provider;
    }

    public void setProviderIsSet(boolean value) {
        if (!value) {
            this.provider = null;
        }
    }

    public void setServiceStart(long serviceStart) {
        this.serviceStart = serviceStart;
        setServiceStartIsSet(true);
    }

    public void setServiceStartIsSet(boolean value) {
        this.__isset_vector[7] = value;
    }

    public void setStatus(PremiumOrderStatus status) {
        this.status = status;
    }

    public void setStatusIsSet(boolean value) {
        if (!value) {
            this.status = null;
        }
    }

    public void setUnitPrice(int unitPrice) {
        this.unitPrice = unitPrice;
        setUnitPriceIsSet(true);
    }

    public void setUnitPriceIsSet(boolean value) {
        this.__isset_vector[11] = value;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
        setUpdatedIsSet(true);
    }

    public void setUpdatedIsSet(boolean value) {
        this.__isset_vector[2] = value;
    }

    public void setUploadLimit(long uploadLimit) {
        this.uploadLimit = uploadLimit;
        setUploadLimitIsSet(true);
    }

    public void setUploadLimitEnd(long uploadLimitEnd) {
        this.uploadLimitEnd = uploadLimitEnd;
        setUploadLimitEndIsSet(true);
    }

    public void setUploadLimitEndIsSet(boolean value) {
        this.__isset_vector[4] = value;
    }

    public void setUploadLimitIsSet(boolean value) {
        this.__isset_vector[3] = value;
    }

    public void setUploadLimitNextMonth(long uploadLimitNextMonth) {
        this.uploadLimitNextMonth = uploadLimitNextMonth;
        setUploadLimitNextMonthIsSet(true);
    }

    public void setUploadLimitNextMonthIsSet(boolean value) {
        this.__isset_vector[5] = value;
    }

    public void setUploaded(long uploaded) {
        this.uploaded = uploaded;
        setUploadedIsSet(true);
    }

    public void setUploadedIsSet(boolean value) {
        this.__isset_vector[6] = value;
    }

    public void setUserId(int userId) {
        this.userId = userId;
        setUserIdIsSet(true);
    }

    public void setUserIdIsSet(boolean value) {
        this.__isset_vector[0] = value;
    }

    /**
     * Only the three required members are checked, in the order id, provider, userId, so the
     * message names the first one found missing; optional fields are never checked.
     */
    public void validate() throws TException {
        if (!isSetId()) {
            throw new TProtocolException("Required field 'id' is unset! Struct:" + toString());
        }
        if (!isSetProvider()) {
            throw new TProtocolException("Required field 'provider' is unset! Struct:" + toString());
        }
        if (!isSetUserId()) {
            throw new TProtocolException("Required field 'userId' is unset! Struct:" + toString());
        }
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        // Validation runs before anything reaches the protocol, so a struct missing a required
        // field throws without writing any bytes.
        validate();
        // After validate these two null checks always pass, so id and provider are always written.
        if (this.id != null) {
            oprot.writeFieldBegin(ID_FIELD);
            oprot.writeString(this.id);
        }
        if (this.provider != null) {
            oprot.writeFieldBegin(PROVIDER_FIELD);
            oprot.writeI32(this.provider.getValue());
        }
        // userId is written unconditionally because validate has already confirmed its flag is
        // set.
        oprot.writeFieldBegin(USER_ID_FIELD);
        oprot.writeI32(this.userId);
        // From here each optional field is emitted only when present, using its flag or non-null
        // reference. For example, an order with just created and currency set adds fields 4 and 13
        // after the three required ones, and nothing else.
        if (isSetCreated()) {
            oprot.writeFieldBegin(CREATED_FIELD);
            oprot.writeI64(this.created);
        }
        if (isSetUpdated()) {
            oprot.writeFieldBegin(UPDATED_FIELD);
            oprot.writeI64(this.updated);
        }
        if (isSetUploadLimit()) {
            oprot.writeFieldBegin(UPLOAD_LIMIT_FIELD);
            oprot.writeI64(this.uploadLimit);
        }
        if (isSetUploadLimitEnd()) {
            oprot.writeFieldBegin(UPLOAD_LIMIT_END_FIELD);
            oprot.writeI64(this.uploadLimitEnd);
        }
        if (isSetUploadLimitNextMonth()) {
            oprot.writeFieldBegin(UPLOAD_LIMIT_NEXT_MONTH_FIELD);
            oprot.writeI64(this.uploadLimitNextMonth);
        }
        if (isSetUploaded()) {
            oprot.writeFieldBegin(UPLOADED_FIELD);
            oprot.writeI64(this.uploaded);
        }
        // status is written as its i32 enum value, the inverse of the findByValue mapping used by
        // read.
        if (isSetStatus()) {
            oprot.writeFieldBegin(STATUS_FIELD);
            oprot.writeI32(this.status.getValue());
        }
        if (isSetServiceStart()) {
            oprot.writeFieldBegin(SERVICE_START_FIELD);
            oprot.writeI64(this.serviceStart);
        }
        if (isSetNextPaymentDue()) {
            oprot.writeFieldBegin(NEXT_PAYMENT_DUE_FIELD);
            oprot.writeI64(this.nextPaymentDue);
        }
        if (isSetCurrency()) {
            oprot.writeFieldBegin(CURRENCY_FIELD);
            oprot.writeString(this.currency);
        }
        if (isSetNoteSizeMax()) {
            oprot.writeFieldBegin(NOTE_SIZE_MAX_FIELD);
            oprot.writeI64(this.noteSizeMax);
        }
        if (isSetNpdTimeDiffInMillis()) {
            oprot.writeFieldBegin(NPD_TIME_DIFF_IN_MILLIS_FIELD);
            oprot.writeI64(this.npdTimeDiffInMillis);
        }
        if (isSetCommerceService()) {
            oprot.writeFieldBegin(COMMERCE_SERVICE_FIELD);
            oprot.writeString(this.commerceService);
        }
        if (isSetUnitPrice()) {
            oprot.writeFieldBegin(UNIT_PRICE_FIELD);
            oprot.writeI32(this.unitPrice);
        }
        if (isSetChargedPrice()) {
            oprot.writeFieldBegin(CHARGED_PRICE_FIELD);
            oprot.writeI32(this.chargedPrice);
        }
        // The last field written is orderNumber. Right after it the method casts oprot to
        // TBinaryProtocol to emit the stop byte, so passing any other protocol implementation
        // throws ClassCastException at that point, after all fields have been written.
        if (isSetOrderNumber()) {
            oprot.writeFieldBegin(ORDER_NUMBER_FIELD);
            oprot.writeString(this.orderNumber);
        }
        // field stop marker
        ((TBinaryProtocol) oprot).writeByte((byte) 0);
    }

    /**
     * Sets exactly the three members validate requires, so an instance built here with non-null id
     * and provider can be written immediately. Only userId needs an explicit flag, since the other
     * two count as present when non-null.
     */
    public PremiumOrder(String id, PremiumProvider provider, int userId) {
        this();
        this.id = id;
        this.provider = provider;
        this.userId = userId;
        setUserIdIsSet(true);
    }

    public PremiumOrder(PremiumOrder other) {
        // Copies all thirteen presence flags in one step, so primitive fields keep their set or
        // unset state even though their values are copied unconditionally below.
        System.arraycopy(other.__isset_vector, 0, this.__isset_vector, 0, other.__isset_vector.length);
        if (other.isSetId()) {
            // Strings and enum constants are immutable, so sharing the references leaves the copy
            // independent of later changes to other.
            this.id = other.id;
        }
        if (other.isSetProvider()) {
            this.provider = other.provider;
        }
        // Primitive values are copied whether or not they are marked set, which keeps getters on
        // the copy returning the same numbers as on the source.
        this.userId = other.userId;
        this.created = other.created;
        this.updated = other.updated;
        this.uploadLimit = other.uploadLimit;
        this.uploadLimitEnd = other.uploadLimitEnd;
        this.uploadLimitNextMonth = other.uploadLimitNextMonth;
        this.uploaded = other.uploaded;
        if (other.isSetStatus()) {
            this.status = other.status;
        }
        this.serviceStart = other.serviceStart;
        this.nextPaymentDue = other.nextPaymentDue;
        if (other.isSetCurrency()) {
            this.currency = other.currency;
        }
        this.noteSizeMax = other.noteSizeMax;
        this.npdTimeDiffInMillis = other.npdTimeDiffInMillis;
        if (other.isSetCommerceService()) {
            this.commerceService = other.commerceService;
        }
        this.unitPrice = other.unitPrice;
        this.chargedPrice = other.chargedPrice;
        if (other.isSetOrderNumber()) {
            this.orderNumber = other.orderNumber;
        }
    }

    /**
     * Every instance returns the same constant, so the hash is consistent with equals for any
     * pair, and all instances land in one bucket of a hash-based collection.
     */
    @Override
    public int hashCode() {
        return 0;
    }
}
