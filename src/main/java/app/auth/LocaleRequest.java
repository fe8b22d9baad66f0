/*
 * Writes one string argument, a locale at field id 1, to a Thrift protocol; when the locale is
 * null only the stop byte goes out.
 */
package app.auth;

import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;

final class LocaleRequest {
    private static final TField localeDescriptor = new TField("locale", (byte) 11, (short) 1);
    private String locale;

    public LocaleRequest(String locale) {
        this.locale = locale;
    }

    public final void write(TProtocol protocol) throws TException {
        if (this.locale != null) {
            protocol.writeFieldBegin(localeDescriptor);
            protocol.writeString(this.locale);
        }
        // field stop marker
        protocol.writeByte((byte) 0);
    }
}
