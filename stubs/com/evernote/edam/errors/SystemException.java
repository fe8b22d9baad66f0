// Stands in for the maker's thrift client library: the system error a message call can fail with (error code and the parameter at fault).
package com.evernote.edam.errors;

import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;

public class SystemException extends TException implements com.evernote.thrift.TBase<SystemException> {

    private ErrorCode errorCode;
    private String parameter;

    public SystemException() {
    }

    public SystemException(ErrorCode errorCode) {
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
        return "SystemException(errorCode:" + errorCode + ", parameter:" + parameter + ")";
    }

    /**
     * Unlike the generated thrift class, which serialises its error code and parameter, this stub
     * throws on every write.
     */
    @Override
    public void write(TProtocol oprot) {
        throw new UnsupportedOperationException();
    }
}
