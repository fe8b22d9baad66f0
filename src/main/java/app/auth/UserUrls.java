/*
 * Holds the service URLs returned for a signed-in user, filled by read from a Thrift stream. read
 * accepts only string fields, maps ids 1 to 5 onto the five URLs and skips everything else until
 * the stop byte. Each isSet method reports whether its field is non-null; only the web API prefix
 * also has a setter.
 */
package app.auth;

import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;

/**
 * The service URLs of a signed-in user; a null field was not sent.
 */
public final class UserUrls {
    private String noteStoreUrl;
    private String userStoreUrl;
    private String utilityUrl;
    private String webApiUrlPrefix;
    private String workspaceDashboardUrl;

    public String getNoteStoreUrl() {
        return noteStoreUrl;
    }

    public boolean isSetNoteStoreUrl() {
        return noteStoreUrl != null;
    }

    public String getUserStoreUrl() {
        return userStoreUrl;
    }

    public boolean isSetUserStoreUrl() {
        return userStoreUrl != null;
    }

    public String getUtilityUrl() {
        return utilityUrl;
    }

    public boolean isSetUtilityUrl() {
        return utilityUrl != null;
    }

    public String getWebApiUrlPrefix() {
        return webApiUrlPrefix;
    }

    /**
     * Setting null makes isSetWebApiUrlPrefix report false again.
     */
    public void setWebApiUrlPrefix(String webApiUrlPrefix) {
        this.webApiUrlPrefix = webApiUrlPrefix;
    }

    public boolean isSetWebApiUrlPrefix() {
        return webApiUrlPrefix != null;
    }

    public String getWorkspaceDashboardUrl() {
        return workspaceDashboardUrl;
    }

    public boolean isSetWorkspaceDashboardUrl() {
        return workspaceDashboardUrl != null;
    }

    public void read(TProtocol protocol) throws TException {
        while (true) {
            TField field = protocol.readFieldBegin();
            if (field.type == (byte) 0) {
                return;
            }
            // Non-string fields are skipped before the id is looked at, so a URL id sent with the
            // wrong type leaves that URL null.
            if (field.type != (byte) 11) {
                TProtocolUtil.skip(protocol, field.type);
                continue;
            }
            // The string is read before the switch, so an unknown id such as 6 is still consumed
            // and the stream stays aligned.
            String value = protocol.readString();
            switch (field.id) {
                case (short) 1: noteStoreUrl = value; break;
                case (short) 2: userStoreUrl = value; break;
                case (short) 3: utilityUrl = value; break;
                case (short) 4: webApiUrlPrefix = value; break;
                case (short) 5: workspaceDashboardUrl = value; break;
                default: break;
            }
        }
    }
}
