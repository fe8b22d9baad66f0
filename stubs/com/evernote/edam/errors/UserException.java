// Stands in for the maker's thrift client library: the user-input error a message call can fail with (error code and the parameter at fault).
package com.evernote.edam.errors;

import com.evernote.thrift.TBase;
import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;

public class UserException extends TException implements TBase<UserException> {

    private static final TField ERRORCODE_FIELD = new TField("errorCode", (byte) 8, (short) 1);
    private static final TField PARAMETER_FIELD = new TField("parameter", (byte) 11, (short) 2);

    private ErrorCode errorCode;
    private String parameter;

    public UserException() {
    }

    public UserException(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    /**
     * As in the ServiceException stub, the struct begin, field end and struct end calls are left
     * out and the stop is a raw zero byte, so the output matches generated thrift code only in
     * protocols such as the binary one.
     */
    @Override
    public void write(TProtocol oprot) throws TException {
        if (errorCode != null) {
            oprot.writeFieldBegin(ERRORCODE_FIELD);
            oprot.writeI32(errorCode.getValue());
        }
        if (parameter != null) {
            oprot.writeFieldBegin(PARAMETER_FIELD);
            oprot.writeString(parameter);
        }
        oprot.writeByte((byte) 0);
    }

    @Override
    public void read(TProtocol iprot) throws com.evernote.thrift.TException {
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == 0) {
                return;
            }
            if (field.id == 1 && field.type == 8) {
                errorCode = ErrorCode.findByValue(iprot.readI32());
            } else if (field.id == 2 && field.type == 11) {
                parameter = iprot.readString();
            } else {
                TProtocolUtil.skip(iprot, field.type);
            }
        }
    }

    @Override
    public String getMessage() {
        return "UserException(errorCode:" + errorCode + ", parameter:" + parameter + ")";
    }
}
