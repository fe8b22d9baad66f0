// Stands in for the maker's thrift client library: the service error a call can fail with (error code and the parameter at fault).
package com.evernote.edam.errors;

import com.evernote.thrift.TBase;
import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;

public class ServiceException extends com.evernote.thrift.TException implements TBase<ServiceException> {

    private static final TField ERRORCODE_FIELD = new TField("errorCode", (byte) 8, (short) 1);
    private static final TField PARAMETER_FIELD = new TField("parameter", (byte) 11, (short) 2);

    private ErrorCode errorCode;
    private String parameter;

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isSetErrorCode() {
        return errorCode != null;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public boolean isSetParameter() {
        return parameter != null;
    }

    /**
     * Unlike generated thrift code, this makes no writeStructBegin, writeFieldEnd or
     * writeStructEnd call, and it ends with a raw zero byte where writeFieldStop would be; the
     * bytes match only where those calls write nothing, as in the binary protocol.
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
    public void read(TProtocol iprot) throws TException {
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == 0) {
                return;
            }
            switch (field.id) {
                case 1:
                    if (field.type == 8) {
                        setErrorCode(ErrorCode.findByValue(iprot.readI32()));
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 2:
                    if (field.type == 11) {
                        setParameter(iprot.readString());
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                default:
                    TProtocolUtil.skip(iprot, field.type);
                    break;
            }
        }
    }

}
