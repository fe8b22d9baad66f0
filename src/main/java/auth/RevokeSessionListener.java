package auth;

import com.evernote.edam.errors.SystemException;
import com.evernote.edam.errors.UserException;
import com.evernote.thrift.TException;

/** What can end a long-lived sign-in session on the server. */
public interface RevokeSessionListener {
    void revokeLongSession(String authenticationToken) throws UserException, SystemException, TException;
}
