/*
 * Each call writes a Thrift call message with a freshly incremented sequence id, the token as
 * field 1 and any request as field 2, then flushes the output transport and reads the reply on the
 * input protocol. The reply is checked for an exception message and for a matching sequence id.
 * Its fields are then scanned up to the stop field: field 0 carries the result, and fields 1 and 2
 * carry the user and system errors. A result is returned ahead of any error, and a reply carrying
 * none of them ends in a missing-result error. All three calls share seqId.
 */
package api;

import com.evernote.edam.errors.SystemException;
import com.evernote.edam.errors.UserException;
import com.evernote.thrift.TApplicationException;
import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TMessage;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;

/** Blocking client for the utility service; one call at a time per instance. */
public final class UtilityClient {

    private static final TField TOKEN_FIELD = new TField("authenticationToken", (byte) 11, (short) 1);
    private static final TField REQUEST_FIELD = new TField("request", (byte) 12, (short) 2);

    private final TProtocol inputProtocol;
    private final TProtocol outputProtocol;
    /**
     * Starts at 0 and is incremented before use, so the first call sends 1. A reply must echo the
     * latest number, so a late reply to call 1 read after call 2 was sent fails with
     * BAD_SEQUENCE_ID.
     */
    private int seqId;

    public UtilityClient(TProtocol inputProtocol, TProtocol outputProtocol) {
        this.inputProtocol = inputProtocol;
        this.outputProtocol = outputProtocol;
    }

    /** Returns the values of the requested keys as a JSON object text. */
    public String getConfigValues(String authenticationToken, ConfigValuesRequest request)
            throws UserException, SystemException, TException {
        // Message type 1 is a Thrift call. A null token is left out of the arguments rather than
        // written as empty.
        outputProtocol.writeMessageBegin(new TMessage("getConfigValues", (byte) 1, ++seqId));
        if (authenticationToken != null) {
            outputProtocol.writeFieldBegin(TOKEN_FIELD);
            outputProtocol.writeString(authenticationToken);
        }
        if (request != null) {
            outputProtocol.writeFieldBegin(REQUEST_FIELD);
            // request.write ends the nested struct with its own stop byte, and the stop byte
            // written next closes the argument struct.
            request.write(outputProtocol);
        }
        outputProtocol.writeByte((byte) 0);
        // The request leaves only on flush, so the read below must come after it.
        outputProtocol.getTransport().flush();

        TMessage message = inputProtocol.readMessageBegin();
        // Type 3 is a Thrift exception message: the server's error is read, the message is
        // finished, and the error is thrown in place of a result.
        if (message.type == 3) {
            TApplicationException error = TApplicationException.read(inputProtocol);
            inputProtocol.readMessageEnd();
            throw error;
        }
        if (message.seqid != seqId) {
            throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "getConfigValues failed: out of sequence response");
        }
        String success = null;
        UserException userException = null;
        SystemException systemException = null;
        while (true) {
            TField field = inputProtocol.readFieldBegin();
            // Type 0 is the stop field that ends the result struct.
            if (field.type == 0) {
                break;
            }
            // A slot is read only with its expected type, here 11 (string). The same id with
            // another type is skipped like an unknown field.
            if (field.id == 0 && field.type == 11) {
                success = inputProtocol.readString();
            } else if (field.id == 1 && field.type == 12) {
                userException = new UserException();
                userException.read(inputProtocol);
            } else if (field.id == 2 && field.type == 12) {
                systemException = new SystemException();
                systemException.read(inputProtocol);
            } else {
                // skip consumes a field of any type, nested structs included, so the loop stays
                // aligned on the next field header.
                TProtocolUtil.skip(inputProtocol, field.type);
            }
        }
        inputProtocol.readMessageEnd();
        // The order sets precedence: a returned value wins over any error read in the same reply,
        // and a user error wins over a system one.
        if (success != null) {
            return success;
        }
        if (userException != null) {
            throw userException;
        }
        if (systemException != null) {
            throw systemException;
        }
        // Reached when the reply carries neither a result nor an error, such as an empty result
        // struct.
        throw new TApplicationException(TApplicationException.MISSING_RESULT, "getConfigValues failed: unknown result");
    }

    /** Asks the service to email the user where to get the desktop apps. */
    public void sendUpsellEmail(String authenticationToken)
            throws UserException, SystemException, TException {
        outputProtocol.writeMessageBegin(new TMessage("sendUpsellEmail", (byte) 1, ++seqId));
        if (authenticationToken != null) {
            outputProtocol.writeFieldBegin(TOKEN_FIELD);
            outputProtocol.writeString(authenticationToken);
        }
        outputProtocol.writeByte((byte) 0);
        outputProtocol.getTransport().flush();

        TMessage message = inputProtocol.readMessageBegin();
        if (message.type == 3) {
            TApplicationException error = TApplicationException.read(inputProtocol);
            inputProtocol.readMessageEnd();
            throw error;
        }
        if (message.seqid != seqId) {
            throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "sendUpsellEmail failed: out of sequence response");
        }
        // This call returns nothing, so the reply is only checked for errors. A field 0 has no
        // slot here and goes to skip, and a reply with no error field ends the call normally.
        UserException userException = null;
        SystemException systemException = null;
        while (true) {
            TField field = inputProtocol.readFieldBegin();
            if (field.type == 0) {
                break;
            }
            if (field.id == 1 && field.type == 12) {
                userException = new UserException();
                userException.read(inputProtocol);
            } else if (field.id == 2 && field.type == 12) {
                systemException = new SystemException();
                systemException.read(inputProtocol);
            } else {
                TProtocolUtil.skip(inputProtocol, field.type);
            }
        }
        inputProtocol.readMessageEnd();
        if (userException != null) {
            throw userException;
        }
        if (systemException != null) {
            throw systemException;
        }
    }

    /** Asks the service whether and when the tier selection dialog is shown to the user. */
    public com.evernote.service.tier.TsdEligibilityResult getTsdEligibility(String authenticationToken)
            throws UserException, SystemException, TException {
        outputProtocol.writeMessageBegin(new TMessage("getTsdEligibility", (byte) 1, ++seqId));
        if (authenticationToken != null) {
            outputProtocol.writeFieldBegin(TOKEN_FIELD);
            outputProtocol.writeString(authenticationToken);
        }
        outputProtocol.writeByte((byte) 0);
        outputProtocol.getTransport().flush();

        TMessage message = inputProtocol.readMessageBegin();
        if (message.type == 3) {
            TApplicationException error = TApplicationException.read(inputProtocol);
            inputProtocol.readMessageEnd();
            throw error;
        }
        if (message.seqid != seqId) {
            throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "getTsdEligibility failed: out of sequence response");
        }
        com.evernote.service.tier.TsdEligibilityResult success = null;
        UserException userException = null;
        SystemException systemException = null;
        while (true) {
            TField field = inputProtocol.readFieldBegin();
            if (field.type == 0) {
                break;
            }
            // The result is a struct (type 12), read into a fresh object that stops at its own
            // nested stop field.
            if (field.id == 0 && field.type == 12) {
                success = new com.evernote.service.tier.TsdEligibilityResult();
                success.read(inputProtocol);
            } else if (field.id == 1 && field.type == 12) {
                userException = new UserException();
                userException.read(inputProtocol);
            } else if (field.id == 2 && field.type == 12) {
                systemException = new SystemException();
                systemException.read(inputProtocol);
            } else {
                TProtocolUtil.skip(inputProtocol, field.type);
            }
        }
        inputProtocol.readMessageEnd();
        if (success != null) {
            return success;
        }
        if (userException != null) {
            throw userException;
        }
        if (systemException != null) {
            throw systemException;
        }
        throw new TApplicationException(TApplicationException.MISSING_RESULT, "getTsdEligibility failed: unknown result");
    }
}
