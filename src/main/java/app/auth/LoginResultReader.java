/*
 * Reads a reply struct into one of three holders: AccountResponse at field 0, UserException at
 * field 1 and SystemException at field 2, each parsed by its own read. The loop ends at the stop
 * byte, and unknown ids or non-struct types are skipped. Callers inspect which fields became
 * non-null.
 */
package app.auth;

import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;

import com.evernote.edam.errors.UserException;
import com.evernote.edam.errors.SystemException;

final class LoginResultReader {
	/**
	 * Declaration order differs from wire order; this field is filled from field 2.
	 */
	SystemException sessionInfo;

	AccountResponse loginRequest;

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
				this.loginRequest = new AccountResponse();
				this.loginRequest.read(iprot);
				break;
			case 1:
				if (vField.type != 12) {
					TProtocolUtil.skip(iprot, vField.type);
					break;
				}
				this.deviceInfo = new UserException();
				this.deviceInfo.read(iprot);
				break;
			case 2:
				if (vField.type != 12) {
					TProtocolUtil.skip(iprot, vField.type);
					break;
				}
				this.sessionInfo = new SystemException();
				this.sessionInfo.read(iprot);
				break;
			default:
				TProtocolUtil.skip(iprot, vField.type);
				break;
			}
		}
	}
}
