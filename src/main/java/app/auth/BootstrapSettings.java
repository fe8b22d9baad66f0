/*
 * Holds one bootstrap profile's service host, links, feature switches and localized messages,
 * filled only by read from a Thrift stream. read loops over field headers until the stop type,
 * branches first on the wire type and then on the field id, and stores each value; the getters
 * return what was stored. Nothing is reset before reading, so a second read on the same instance
 * keeps any value the second stream leaves out.
 */
package app.auth;

import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;

/**
 * The hosts, links and switches of one bootstrap profile. Strings are type code 11, booleans 2 and
 * the localized messages nested structs (12).
 */
public final class BootstrapSettings {
    /**
     * Each string stays null when its id (1 to 6) does not arrive as a string.
     */
    private String serviceHost;
    private String marketingUrl;
    private String supportUrl;
    private String accountEmailDomain;
    private String cardscanUrl;
    private String webUiUrl;
    /**
     * The switches have no set flags, so a switch the service leaves out reads as false, the same
     * as one sent as false.
     */
    private boolean enableFacebookSharing;
    private boolean enableTwitterSharing;
    private boolean enableSingleNoteSharing;
    private boolean enableSharedNotebooks;
    private boolean enableGiftSubscriptions;
    private boolean enableSponsoredAccounts;
    private boolean isShowENLogin;
    private boolean isShowYXLogin;
    private boolean isShowENRegister;
    /**
     * Each message stays null unless a struct arrives under its id (16 to 19).
     */
    private LocalizedString yxLoginENEntranceMsg;
    private LocalizedString yxLoginViewMsg;
    private LocalizedString enLoginViewMsg;
    private LocalizedString yxRegisterViewMsg;

    public String getServiceHost() {
        return this.serviceHost;
    }

    public String getMarketingUrl() {
        return this.marketingUrl;
    }

    public String getSupportUrl() {
        return this.supportUrl;
    }

    public String getAccountEmailDomain() {
        return this.accountEmailDomain;
    }

    public String getCardscanUrl() {
        return this.cardscanUrl;
    }

    public String getWebUiUrl() {
        return this.webUiUrl;
    }

    public boolean isEnableFacebookSharing() {
        return this.enableFacebookSharing;
    }

    public boolean isEnableTwitterSharing() {
        return this.enableTwitterSharing;
    }

    public boolean isEnableSingleNoteSharing() {
        return this.enableSingleNoteSharing;
    }

    public boolean isEnableSharedNotebooks() {
        return this.enableSharedNotebooks;
    }

    public boolean isEnableGiftSubscriptions() {
        return this.enableGiftSubscriptions;
    }

    public boolean isEnableSponsoredAccounts() {
        return this.enableSponsoredAccounts;
    }

    public boolean isIsShowENLogin() {
        return this.isShowENLogin;
    }

    public boolean isIsShowYXLogin() {
        return this.isShowYXLogin;
    }

    public boolean isIsShowENRegister() {
        return this.isShowENRegister;
    }

    public LocalizedString getYXLoginENEntranceMsg() {
        return this.yxLoginENEntranceMsg;
    }

    public LocalizedString getYXLoginViewMsg() {
        return this.yxLoginViewMsg;
    }

    public LocalizedString getENLoginViewMsg() {
        return this.enLoginViewMsg;
    }

    public LocalizedString getYXRegisterViewMsg() {
        return this.yxRegisterViewMsg;
    }

    public void read(TProtocol protocol) throws TException {
        while (true) {
            TField field = protocol.readFieldBegin();
            byte fieldType = field.type;
            // The stop marker ends this struct; returning here leaves the stream just after it for
            // the enclosing reader.
            if (fieldType == (byte) 0) {
                return;
            }
            // The value is read before the id is checked, so a string with an unknown id is
            // consumed and dropped and the stream stays aligned; a string sent under a switch id
            // such as 7 is dropped the same way.
            if (fieldType == (byte) 11) {
                String value = protocol.readString();
                switch (field.id) {
                    case (short) 1: this.serviceHost = value; break;
                    case (short) 2: this.marketingUrl = value; break;
                    case (short) 3: this.supportUrl = value; break;
                    case (short) 4: this.accountEmailDomain = value; break;
                    case (short) 5: this.cardscanUrl = value; break;
                    case (short) 6: this.webUiUrl = value; break;
                    default: break;
                }
            } else if (fieldType == (byte) 2) {
                // Matching on type first means a mismatched pair is lost: id 3 sent as a boolean
                // is read here and discarded, and supportUrl stays null.
                boolean value = protocol.readBool();
                switch (field.id) {
                    case (short) 7: this.enableFacebookSharing = value; break;
                    case (short) 8: this.enableTwitterSharing = value; break;
                    case (short) 9: this.enableSingleNoteSharing = value; break;
                    case (short) 10: this.enableSharedNotebooks = value; break;
                    case (short) 11: this.enableGiftSubscriptions = value; break;
                    case (short) 12: this.enableSponsoredAccounts = value; break;
                    case (short) 13: this.isShowENLogin = value; break;
                    case (short) 14: this.isShowYXLogin = value; break;
                    case (short) 15: this.isShowENRegister = value; break;
                    default: break;
                }
            } else if (fieldType == (byte) 12 && field.id >= 16 && field.id <= 19) {
                LocalizedString value = new LocalizedString();
                value.read(protocol);
                switch (field.id) {
                    case (short) 16: this.yxLoginENEntranceMsg = value; break;
                    case (short) 17: this.yxLoginViewMsg = value; break;
                    case (short) 18: this.enLoginViewMsg = value; break;
                    // Only id 19 reaches this default, because the guard admits 16 to 19 and the
                    // other three have their own cases.
                    default: this.yxRegisterViewMsg = value; break;
                }
            } else {
                // Skip consumes a whole value of the given type, nested structs and lists
                // included, so unknown or mistyped fields cannot desynchronize the loop.
                TProtocolUtil.skip(protocol, fieldType);
            }
        }
    }
}
