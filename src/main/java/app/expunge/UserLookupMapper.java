/*
 * Maps the bootstrap account info to the login-status lookup for the stored username. The lookup
 * runs only once the account info is available, but checkLoginStatus receives just the username.
 */
package app.expunge;

import com.evernote.client.EvernoteSession;

import io.reactivex.functions.Function;

final class UserLookupMapper implements Function {
    final String username;

    UserLookupMapper(String str) {
        this.username = str;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        EvernoteSession.AccountInfo accountInfo = (EvernoteSession.AccountInfo) obj;
        String str = this.username;
        return EvernoteSession.AccountInfo.checkLoginStatus(str);
    }
}
