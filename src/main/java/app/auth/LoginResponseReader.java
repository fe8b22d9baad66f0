/*
 * Reads a reply struct with an AccountLimits struct at field 0 and a UserException struct at field
 * 1, creating each only when it arrives as a struct. Other ids and mismatched types are skipped,
 * and fields not seen stay null. A reused reader keeps values from earlier reads unless they are
 * overwritten.
 */
package app.auth;

import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;

import com.evernote.edam.errors.UserException;
import billing.AccountLimits;

final class LoginResponseReader {
	AccountLimits authInfo;

	UserException deviceInfo;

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
				this.authInfo = new AccountLimits();
				this.authInfo.read(iprot);
				break;
			case 1:
				if (vField.type != 12) {
					TProtocolUtil.skip(iprot, vField.type);
					break;
				}
				this.deviceInfo = new UserException();
				this.deviceInfo.read(iprot);
				break;
			default:
				TProtocolUtil.skip(iprot, vField.type);
				break;
			}
		}
	}
}
