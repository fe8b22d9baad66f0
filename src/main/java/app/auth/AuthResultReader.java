/*
 * Decodes a reply struct from a Thrift protocol into up to four nested structs: a ResponseHeader
 * at field 0 and three error structs at fields 1 to 3. readFields loops until the stop field and
 * fills whichever fields appear. Fields that never arrive stay null, so callers tell the outcome
 * by which field is non-null.
 */
package app.auth;

import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;

import com.evernote.edam.errors.UserException;
import com.evernote.edam.errors.NotFoundException;
import com.evernote.edam.errors.SystemException;

final class AuthResultReader {
	ResponseHeader header;

	NotFoundException clientInfo;

	SystemException sessionInfo;

	UserException deviceInfo;

	public void readFields(TProtocol iprot) throws TException {
		while (true) {
			TField vField = iprot.readFieldBegin();
			// Type 0 is Thrift's stop marker and ends the struct. Nothing is validated, so an
			// empty reply leaves all four fields null.
			if (vField.type == 0) {
				return;
			}
			switch (vField.id) {
			case 0:
				// A known id that arrives with a type other than struct (12) is skipped rather
				// than read, and its field stays null.
				if (vField.type != 12) {
					TProtocolUtil.skip(iprot, vField.type);
					break;
				}
				this.header = new ResponseHeader();
				this.header.read(iprot);
				break;
			case 1:
				if (vField.type != 12) {
					TProtocolUtil.skip(iprot, vField.type);
					break;
				}
				this.clientInfo = new NotFoundException();
				this.clientInfo.read(iprot);
				break;
			case 2:
				if (vField.type != 12) {
					TProtocolUtil.skip(iprot, vField.type);
					break;
				}
				this.sessionInfo = new SystemException();
				this.sessionInfo.read(iprot);
				break;
			case 3:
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
