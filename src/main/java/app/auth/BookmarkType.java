/*
 * Holds the fields of an authentication result read from a Thrift binary struct. read fills them
 * in one pass up to the stop field, and each getter returns what was read.
 */
package app.auth;

import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;

/**
 * The result of an authentication call: the token, its lifetime (server times in ms), the user's
 * URLs, and whether a second factor must still be entered.
 */
public final class BookmarkType {
    /**
     * Fields absent from the reply keep Java defaults: null for the strings and urls, 0 for the
     * times and false for secondFactorRequired.
     */
    private String authenticationToken;
    private long currentTime;
    /**
     * Together with currentTime this gives the token's lifetime on the server clock: currentTime
     * 1,000,000 and expiration 1,600,000 leave 600,000 ms, or ten minutes.
     */
    private long expiration;
    private UserUrls urls;
    private boolean secondFactorRequired;
    private String secondFactorDeliveryHint;

    public String getAuthenticationToken() {
        return authenticationToken;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public long getExpiration() {
        return expiration;
    }

    public UserUrls getUrls() {
        return urls;
    }

    public boolean isSecondFactorRequired() {
        return secondFactorRequired;
    }

    public String getSecondFactorDeliveryHint() {
        return secondFactorDeliveryHint;
    }

    public void read(TProtocol protocol) throws TException {
        while (true) {
            TField field = protocol.readFieldBegin();
            byte type = field.type;
            if (type == (byte) 0) {
                return;
            }
            // Each id is read only with its type code (11 string, 10 i64, 12 struct, 2 bool). A
            // mismatch or an unknown id is skipped, so the loop stays in step with the stream.
            if (field.id == (short) 1 && type == (byte) 11) {
                authenticationToken = protocol.readString();
            } else if (field.id == (short) 2 && type == (byte) 10) {
                currentTime = protocol.readI64();
            } else if (field.id == (short) 3 && type == (byte) 10) {
                expiration = protocol.readI64();
            } else if (field.id == (short) 4 && type == (byte) 12) {
                urls = new UserUrls();
                urls.read(protocol);
            } else if (field.id == (short) 5 && type == (byte) 2) {
                secondFactorRequired = protocol.readBool();
            } else if (field.id == (short) 6 && type == (byte) 11) {
                secondFactorDeliveryHint = protocol.readString();
            } else {
                TProtocolUtil.skip(protocol, type);
            }
        }
    }
}
