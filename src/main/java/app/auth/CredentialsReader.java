/*
 * Reads a reply struct whose only recognized field is field 0, a BootstrapInfo struct. Every other
 * field, and field 0 with a non-struct type, is skipped, and credentials stays null if none
 * arrives.
 */
package app.auth;

import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;

final class CredentialsReader {
	BootstrapInfo credentials;

	public void readFields(TProtocol iprot) throws TException {
		while (true) {
			TField vField = iprot.readFieldBegin();
			if (vField.type == 0) {
				return;
			}
			switch (vField.id) {
			case 0:
				if (vField.type != 12) {
					TProtocolUtil.skip(iprot, vField.type);
					break;
				}
				this.credentials = new BootstrapInfo();
				this.credentials.read(iprot);
				break;
			default:
				TProtocolUtil.skip(iprot, vField.type);
				break;
			}
		}
	}
}
