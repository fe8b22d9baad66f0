/*
 * Carries the login parameters as a Thrift struct of eleven fields, each written and read by field
 * id. String and credential fields count as present when non-null, while the two boolean fields
 * track presence in a separate two-slot flag array, which both their setters and read update.
 * write emits only present fields in id order and ends with a zero byte; read loops over field
 * headers until one has type 0, so the two methods agree on that terminator. equals uses the same
 * presence checks and treats an absent field as different from any present one.
 */
package app.auth;

import billing.OpenIdCredential;
import com.evernote.thrift.TBase;
import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TBinaryProtocol;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;

/**
 * Holds the parameters of a login request.
 */
public final class LoginRequest implements TBase<LoginRequest> {
    /**
     * Each descriptor pairs a field name with a Thrift type code and a field id. write sends these
     * headers, and read matches incoming ids 1 through 11 against the same numbering, so changing
     * an id or type here must be mirrored in the switch in read.
     */
    private static final TField USERNAME_OR_EMAIL_FIELD = new TField("usernameOrEmail", (byte) 11, (short) 1);
    private static final TField PASSWORD_FIELD = new TField("password", (byte) 11, (short) 2);
    private static final TField SSO_LOGIN_TOKEN_FIELD = new TField("ssoLoginToken", (byte) 11, (short) 3);
    private static final TField CONSUMER_KEY_FIELD = new TField("consumerKey", (byte) 11, (short) 4);
    private static final TField CONSUMER_SECRET_FIELD = new TField("consumerSecret", (byte) 11, (short) 5);
    private static final TField DEVICE_IDENTIFIER_FIELD = new TField("deviceIdentifier", (byte) 11, (short) 6);
    private static final TField DEVICE_DESCRIPTION_FIELD = new TField("deviceDescription", (byte) 11, (short) 7);
    /**
     * Type code 2 is used for the two boolean fields, and write sends their values as a single
     * byte, 1 or 0.
     */
    private static final TField SUPPORTS_TWO_FACTOR_FIELD = new TField("supportsTwoFactor", (byte) 2, (short) 8);
    private static final TField SUPPORTS_BUSINESS_ONLY_ACCOUNTS_FIELD = new TField("supportsBusinessOnlyAccounts", (byte) 2, (short) 9);
    /**
     * Type code 12 marks a nested struct, and OpenIdCredential itself writes and reads its
     * contents.
     */
    private static final TField OPEN_ID_CREDENTIAL_FIELD = new TField("openIdCredential", (byte) 12, (short) 10);
    private static final TField THIRD_PARTY_AUTH_CODE_FIELD = new TField("thirdPartyAuthCode", (byte) 11, (short) 11);

    /**
     * A null string means the field is absent. The isSet methods, equals and write all test
     * presence by null, so setting a field to null removes it from the serialized form.
     */
    private String usernameOrEmail;
    private String password;
    private String ssoLoginToken;
    private String consumerKey;
    private String consumerSecret;
    private String deviceIdentifier;
    private String deviceDescription;
    /**
     * Primitive booleans cannot be null, so their presence is kept in __isset_vector instead; a
     * value of false here does not by itself mean the field is absent.
     */
    private boolean supportsTwoFactor;
    private boolean supportsBusinessOnlyAccounts;
    private OpenIdCredential openIdCredential;
    private String thirdPartyAuthCode;

    /**
     * Slot 0 flags supportsTwoFactor and slot 1 flags supportsBusinessOnlyAccounts. The
     * constructor creates the array with both slots false.
     */
    private boolean[] __isset_vector;

    @Override
    public boolean equals(Object obj) {
        // The instanceof test also returns false for null, before any field is touched.
        if (!(obj instanceof LoginRequest))
            return false;
        if (this == obj)
            return true;

        LoginRequest that = (LoginRequest) obj;

        // Every field follows the same pattern: it is skipped if neither side has it, the objects
        // differ if only one side has it, and values are compared only when both have it. For
        // example, a request with password "a" and one with no password are unequal, while two
        // requests that both lack a password pass that step.
        boolean this_present_usernameOrEmail = isSetUsernameOrEmail();
        boolean that_present_usernameOrEmail = that.isSetUsernameOrEmail();
        if (this_present_usernameOrEmail || that_present_usernameOrEmail) {
            if (!this_present_usernameOrEmail || !that_present_usernameOrEmail)
                return false;
            // This line is reached only when both sides are present, so usernameOrEmail is
            // non-null on each side here.
            if (!this.usernameOrEmail.equals(that.usernameOrEmail))
                return false;
        }

        boolean this_present_password = isSetPassword();
        boolean that_present_password = that.isSetPassword();
        if (this_present_password || that_present_password) {
            if (!this_present_password || !that_present_password)
                return false;
            if (!this.password.equals(that.password))
                return false;
        }

        boolean this_present_ssoLoginToken = isSetSsoLoginToken();
        boolean that_present_ssoLoginToken = that.isSetSsoLoginToken();
        if (this_present_ssoLoginToken || that_present_ssoLoginToken) {
            if (!this_present_ssoLoginToken || !that_present_ssoLoginToken)
                return false;
            if (!this.ssoLoginToken.equals(that.ssoLoginToken))
                return false;
        }

        boolean this_present_consumerKey = isSetConsumerKey();
        boolean that_present_consumerKey = that.isSetConsumerKey();
        if (this_present_consumerKey || that_present_consumerKey) {
            if (!this_present_consumerKey || !that_present_consumerKey)
                return false;
            if (!this.consumerKey.equals(that.consumerKey))
                return false;
        }

        boolean this_present_consumerSecret = isSetConsumerSecret();
        boolean that_present_consumerSecret = that.isSetConsumerSecret();
        if (this_present_consumerSecret || that_present_consumerSecret) {
            if (!this_present_consumerSecret || !that_present_consumerSecret)
                return false;
            if (!this.consumerSecret.equals(that.consumerSecret))
                return false;
        }

        boolean this_present_deviceIdentifier = isSetDeviceIdentifier();
        boolean that_present_deviceIdentifier = that.isSetDeviceIdentifier();
        if (this_present_deviceIdentifier || that_present_deviceIdentifier) {
            if (!this_present_deviceIdentifier || !that_present_deviceIdentifier)
                return false;
            if (!this.deviceIdentifier.equals(that.deviceIdentifier))
                return false;
        }

        boolean this_present_deviceDescription = isSetDeviceDescription();
        boolean that_present_deviceDescription = that.isSetDeviceDescription();
        if (this_present_deviceDescription || that_present_deviceDescription) {
            if (!this_present_deviceDescription || !that_present_deviceDescription)
                return false;
            if (!this.deviceDescription.equals(that.deviceDescription))
                return false;
        }

        // For the boolean fields presence comes from the flag array. Two requests that both hold
        // false are therefore still unequal when only one of them has its flag set.
        boolean this_present_supportsTwoFactor = isSetSupportsTwoFactor();
        boolean that_present_supportsTwoFactor = that.isSetSupportsTwoFactor();
        if (this_present_supportsTwoFactor || that_present_supportsTwoFactor) {
            if (!this_present_supportsTwoFactor || !that_present_supportsTwoFactor)
                return false;
            if (this.supportsTwoFactor != that.supportsTwoFactor)
                return false;
        }

        boolean this_present_supportsBusinessOnlyAccounts = isSetSupportsBusinessOnlyAccounts();
        boolean that_present_supportsBusinessOnlyAccounts = that.isSetSupportsBusinessOnlyAccounts();
        if (this_present_supportsBusinessOnlyAccounts || that_present_supportsBusinessOnlyAccounts) {
            if (!this_present_supportsBusinessOnlyAccounts || !that_present_supportsBusinessOnlyAccounts)
                return false;
            if (this.supportsBusinessOnlyAccounts != that.supportsBusinessOnlyAccounts)
                return false;
        }

        boolean this_present_openIdCredential = isSetOpenIdCredential();
        boolean that_present_openIdCredential = that.isSetOpenIdCredential();
        if (this_present_openIdCredential || that_present_openIdCredential) {
            if (!this_present_openIdCredential || !that_present_openIdCredential)
                return false;
            // Comparison of the nested credential is delegated to OpenIdCredential's equals.
            if (!this.openIdCredential.equals(that.openIdCredential))
                return false;
        }

        boolean this_present_thirdPartyAuthCode = isSetThirdPartyAuthCode();
        boolean that_present_thirdPartyAuthCode = that.isSetThirdPartyAuthCode();
        if (this_present_thirdPartyAuthCode || that_present_thirdPartyAuthCode) {
            if (!this_present_thirdPartyAuthCode || !that_present_thirdPartyAuthCode)
                return false;
            if (!this.thirdPartyAuthCode.equals(that.thirdPartyAuthCode))
                return false;
        }

        // All eleven fields matched, and a field absent on both sides counts as matching.
        return true;
    }

    public String getConsumerKey() {
        return consumerKey;
    }

    public String getConsumerSecret() {
        return consumerSecret;
    }

    public String getDeviceDescription() {
        return deviceDescription;
    }

    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }

    public OpenIdCredential getOpenIdCredential() {
        return openIdCredential;
    }

    public String getPassword() {
        return password;
    }

    public String getSsoLoginToken() {
        return ssoLoginToken;
    }

    public String getThirdPartyAuthCode() {
        return thirdPartyAuthCode;
    }

    public String getUsernameOrEmail() {
        return usernameOrEmail;
    }

    @Override
    public int hashCode() {
        // Every instance returns the same hash, which keeps the rule that equal objects share a
        // hash code no matter which fields are set.
        return 0;
    }

    /**
     * Presence test for consumerKey; the other string and credential checks below work the same
     * way, by null.
     */
    public boolean isSetConsumerKey() {
        return (this.consumerKey != null);
    }

    public boolean isSetConsumerSecret() {
        return (this.consumerSecret != null);
    }

    public boolean isSetDeviceDescription() {
        return (this.deviceDescription != null);
    }

    public boolean isSetDeviceIdentifier() {
        return (this.deviceIdentifier != null);
    }

    public boolean isSetOpenIdCredential() {
        return (this.openIdCredential != null);
    }

    public boolean isSetPassword() {
        return (this.password != null);
    }

    public boolean isSetSsoLoginToken() {
        return (this.ssoLoginToken != null);
    }

    /**
     * Presence of the boolean fields is read from the flag array rather than from the value.
     */
    public boolean isSetSupportsBusinessOnlyAccounts() {
        return (this.__isset_vector[1]);
    }

    public boolean isSetSupportsTwoFactor() {
        return (this.__isset_vector[0]);
    }

    public boolean isSetThirdPartyAuthCode() {
        return (this.thirdPartyAuthCode != null);
    }

    public boolean isSetUsernameOrEmail() {
        return (this.usernameOrEmail != null);
    }

    public boolean isSupportsBusinessOnlyAccounts() {
        return supportsBusinessOnlyAccounts;
    }

    /**
     * Returns false both when the field holds false and when it was never set, so callers that
     * need to tell these apart must check isSetSupportsTwoFactor first.
     */
    public boolean isSupportsTwoFactor() {
        return supportsTwoFactor;
    }

    /**
     * Allocates the two presence flags. Every field starts absent, with the strings and the
     * credential null.
     */
    public LoginRequest() {
        __isset_vector = new boolean[2];
    }

    @Override
    public void read(TProtocol iprot)
            throws TException {
        // Calling getClass on the protocol throws NullPointerException when iprot is null, before
        // any reading starts.
        iprot.getClass();
        // Reading continues header by header until a header of type 0. Nothing is cleared before
        // the loop, so fields absent from the stream keep whatever value this object already held.
        while (true) {
            TField ignored = iprot.readFieldBegin();
            // type 0 marks the end of the struct
            if (ignored.type == 0) {
                return;
            }
            // Each known id is accepted only with its expected type code. A mismatched type, such
            // as id 2 arriving as a boolean, is passed over with TProtocolUtil.skip so the stream
            // stays aligned for the next header.
            switch (ignored.id) {
                case 1:
                    // Id 1 must arrive as type 11, the type read here with readString.
                    if (ignored.type == 11) {
                        usernameOrEmail = iprot.readString();
                    } else {
                        TProtocolUtil.skip(iprot, ignored.type);
                    }
                    break;
                case 2:
                    if (ignored.type == 11) {
                        password = iprot.readString();
                    } else {
                        TProtocolUtil.skip(iprot, ignored.type);
                    }
                    break;
                case 3:
                    if (ignored.type == 11) {
                        ssoLoginToken = iprot.readString();
                    } else {
                        TProtocolUtil.skip(iprot, ignored.type);
                    }
                    break;
                case 4:
                    if (ignored.type == 11) {
                        consumerKey = iprot.readString();
                    } else {
                        TProtocolUtil.skip(iprot, ignored.type);
                    }
                    break;
                case 5:
                    if (ignored.type == 11) {
                        consumerSecret = iprot.readString();
                    } else {
                        TProtocolUtil.skip(iprot, ignored.type);
                    }
                    break;
                case 6:
                    if (ignored.type == 11) {
                        deviceIdentifier = iprot.readString();
                    } else {
                        TProtocolUtil.skip(iprot, ignored.type);
                    }
                    break;

                case 7:
                    if (ignored.type == 11) {
                        deviceDescription = iprot.readString();
                    } else {
                        TProtocolUtil.skip(iprot, ignored.type);
                    }
                    break;

                case 8:
                    if (ignored.type == 2) {
                        supportsTwoFactor = iprot.readBool();
                        // The flag must be raised here because the primitive value alone cannot
                        // show that the field arrived. Without it, a received false would look
                        // absent to equals and write.
                        setSupportsTwoFactorIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, ignored.type);
                    }
                    break;
                case 9:
                    if (ignored.type == 2) {
                        supportsBusinessOnlyAccounts = iprot.readBool();
                        setSupportsBusinessOnlyAccountsIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, ignored.type);
                    }
                    break;
                case 10:
                    if (ignored.type == 12) {
                        // A fresh credential is created and reads its own fields from the same
                        // stream, and the loop then continues with the next header.
                        openIdCredential = new OpenIdCredential();
                        openIdCredential.read(iprot);
                    } else {
                        TProtocolUtil.skip(iprot, ignored.type);
                    }
                    break;
                case 11:
                    if (ignored.type == 11) {
                        thirdPartyAuthCode = iprot.readString();
                    } else {
                        TProtocolUtil.skip(iprot, ignored.type);
                    }
                    break;
                // Ids outside 1 to 11 are skipped rather than rejected, so a stream that carries
                // extra fields still reads.
                default:
                    TProtocolUtil.skip(iprot, ignored.type);
                    break;
            }
        }
    }

    /**
     * Passing null here has the same effect as setConsumerKeyIsSet(false): the field becomes
     * absent.
     */
    public void setConsumerKey(String consumerKey) {
        this.consumerKey = consumerKey;
    }

    /**
     * Only false has an effect, which clears the key. Passing true cannot make an absent string
     * present, because presence for strings is defined by a non-null value. The other string and
     * credential IsSet methods behave the same way.
     */
    public void setConsumerKeyIsSet(boolean value) {
        if (!value) {
            this.consumerKey = null;
        }
    }

    public void setConsumerSecret(String consumerSecret) {
        this.consumerSecret = consumerSecret;
    }

    public void setConsumerSecretIsSet(boolean value) {
        if (!value) {
            this.consumerSecret = null;
        }
    }

    public void setDeviceDescription(String deviceDescription) {
        this.deviceDescription = deviceDescription;
    }

    public void setDeviceDescriptionIsSet(boolean value) {
        if (!value) {
            this.deviceDescription = null;
        }
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    public void setDeviceIdentifierIsSet(boolean value) {
        if (!value) {
            this.deviceIdentifier = null;
        }
    }

    public void setOpenIdCredential(OpenIdCredential openIdCredential) {
        this.openIdCredential = openIdCredential;
    }

    public void setOpenIdCredentialIsSet(boolean value) {
        if (!value) {
            this.openIdCredential = null;
        }
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordIsSet(boolean value) {
        if (!value) {
            this.password = null;
        }
    }

    public void setSsoLoginToken(String ssoLoginToken) {
        this.ssoLoginToken = ssoLoginToken;
    }

    public void setSsoLoginTokenIsSet(boolean value) {
        if (!value) {
            this.ssoLoginToken = null;
        }
    }

    /**
     * Setting the value always marks the field present. After
     * setSupportsBusinessOnlyAccounts(false), the field is written and compared as an explicit
     * false.
     */
    public void setSupportsBusinessOnlyAccounts(boolean supportsBusinessOnlyAccounts) {
        this.supportsBusinessOnlyAccounts = supportsBusinessOnlyAccounts;
        setSupportsBusinessOnlyAccountsIsSet(true);
    }

    /**
     * Unlike the string variants, this writes the flag directly. Passing true marks the field
     * present with whatever value it currently holds, which is false by default.
     */
    public void setSupportsBusinessOnlyAccountsIsSet(boolean value) {
        this.__isset_vector[1] = value;
    }

    public void setSupportsTwoFactor(boolean supportsTwoFactor) {
        this.supportsTwoFactor = supportsTwoFactor;
        setSupportsTwoFactorIsSet(true);
    }

    /**
     * Slot 0 belongs to supportsTwoFactor; using the other index would tie this field's presence
     * to the business-only flag.
     */
    public void setSupportsTwoFactorIsSet(boolean value) {
        this.__isset_vector[0] = value;
    }

    public void setThirdPartyAuthCode(String thirdPartyAuthCode) {
        this.thirdPartyAuthCode = thirdPartyAuthCode;
    }

    public void setThirdPartyAuthCodeIsSet(boolean value) {
        if (!value) {
            this.thirdPartyAuthCode = null;
        }
    }

    public void setUsernameOrEmail(String usernameOrEmail) {
        this.usernameOrEmail = usernameOrEmail;
    }

    public void setUsernameOrEmailIsSet(boolean value) {
        if (!value) {
            this.usernameOrEmail = null;
        }
    }


    @Override
    public void write(TProtocol oprot) throws TException {
        // Throws NullPointerException early when oprot is null.
        oprot.getClass();
        // Fields are written in ascending id order, each as a header from the descriptors above
        // followed by its value. Absent fields produce no bytes at all.
        if (isSetUsernameOrEmail()) {
            oprot.writeFieldBegin(USERNAME_OR_EMAIL_FIELD);
            oprot.writeString(usernameOrEmail);
        }
        if (isSetPassword()) {
            oprot.writeFieldBegin(PASSWORD_FIELD);
            oprot.writeString(password);
        }
        if (isSetSsoLoginToken()) {
            oprot.writeFieldBegin(SSO_LOGIN_TOKEN_FIELD);
            oprot.writeString(ssoLoginToken);
        }
        if (isSetConsumerKey()) {
            oprot.writeFieldBegin(CONSUMER_KEY_FIELD);
            oprot.writeString(consumerKey);
        }
        if (isSetConsumerSecret()) {
            oprot.writeFieldBegin(CONSUMER_SECRET_FIELD);
            oprot.writeString(consumerSecret);
        }
        if (isSetDeviceIdentifier()) {
            oprot.writeFieldBegin(DEVICE_IDENTIFIER_FIELD);
            oprot.writeString(deviceIdentifier);
        }
        if (isSetDeviceDescription()) {
            oprot.writeFieldBegin(DEVICE_DESCRIPTION_FIELD);
            oprot.writeString(deviceDescription);
        }
        // The boolean is written as one byte, 1 for true and 0 for false. This line and the
        // closing marker cast oprot to TBinaryProtocol, so any other protocol type throws
        // ClassCastException.
        if (isSetSupportsTwoFactor()) {
            oprot.writeFieldBegin(SUPPORTS_TWO_FACTOR_FIELD);
            ((TBinaryProtocol) oprot).writeByte((byte) (supportsTwoFactor ? 1 : 0));
        }
        if (isSetSupportsBusinessOnlyAccounts()) {
            oprot.writeFieldBegin(SUPPORTS_BUSINESS_ONLY_ACCOUNTS_FIELD);
            ((TBinaryProtocol) oprot).writeByte((byte) (supportsBusinessOnlyAccounts ? 1 : 0));
        }
        // The nested credential writes its own contents after this header.
        if (isSetOpenIdCredential()) {
            oprot.writeFieldBegin(OPEN_ID_CREDENTIAL_FIELD);
            openIdCredential.write(oprot);
        }
        // This is the last field by id. The zero byte written after it is the type-0 header that
        // read stops on.
        if (isSetThirdPartyAuthCode()) {
            oprot.writeFieldBegin(THIRD_PARTY_AUTH_CODE_FIELD);
            oprot.writeString(thirdPartyAuthCode);
        }
        // field stop marker
        ((TBinaryProtocol) oprot).writeByte((byte) 0);
    }

}
