// Stands in for the maker's thrift client library: TServiceClient (sends a call on the output protocol and reads its reply from the input protocol).
package com.evernote.thrift;

import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TMessage;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;

public abstract class TServiceClient {

    protected final TProtocol iprot_;
    protected final TProtocol oprot_;
    protected int seqid_;

    protected TServiceClient(TProtocol iprot, TProtocol oprot) {
        this.iprot_ = iprot;
        this.oprot_ = oprot;
    }

    public TProtocol getInputProtocol() {
        return iprot_;
    }

    public TProtocol getOutputProtocol() {
        return oprot_;
    }

    protected void sendBase(String methodName, TBase<?> args) throws TException {
        oprot_.writeMessageBegin(new TMessage(methodName, (byte) 1, ++seqid_));
        args.write(oprot_);
        oprot_.getTransport().flush();
    }

    /**
     * Reads the reply of the last call into result. Field 0 of the reply is the return value; a
     * struct in any other field is the error the call failed with, read into the matching
     * exception and thrown.
     */
    protected void receiveBase(TBase<?> result, String methodName, TBase<?>... errors) throws TException {
        TMessage msg = iprot_.readMessageBegin();
        if (msg.type == 3) {
            TApplicationException x = TApplicationException.read(iprot_);
            iprot_.readMessageEnd();
            throw x;
        }
        if (msg.seqid != seqid_) {
            throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, methodName + " failed: out of sequence response");
        }
        TException failure = null;
        while (true) {
            TField field = iprot_.readFieldBegin();
            if (field.type == 0) {
                break;
            }
            if (field.id == 0 && result != null) {
                result.read(iprot_);
            } else if (field.type == 12 && field.id >= 1 && field.id <= errors.length) {
                errors[field.id - 1].read(iprot_);
                failure = (TException) errors[field.id - 1];
            } else {
                TProtocolUtil.skip(iprot_, field.type);
            }
        }
        iprot_.readMessageEnd();
        if (failure != null) {
            throw failure;
        }
    }
}
