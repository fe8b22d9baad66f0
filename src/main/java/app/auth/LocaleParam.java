/*
 * Writes a single optional string as field 1 of a Thrift argument struct, closed by the stop byte;
 * a null locale produces just the stop byte.
 */
package app.auth;

import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TBinaryProtocol;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;

final class LocaleParam {
	private static final TField localeField = new TField("locale", (byte) 11, (short) 1);
	private String locale;

	public LocaleParam(String locale) {
		this.locale = locale;
	}

	public final void write(TProtocol oprot) throws TException {
		if (this.locale != null) {
			oprot.writeFieldBegin(localeField);
			oprot.writeString(this.locale);
		}
		// field stop marker
		((TBinaryProtocol) oprot).writeByte((byte) 0);
	}
}
