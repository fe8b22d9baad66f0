/*
 * Asks the user store, at the address the bootstrap manager holds, for the login info of one
 * username or email, packaged as a Callable whose result is that info.
 */
package com.evernote.client;

import api.ApiClientUtils;
import app.auth.AccountLimitsSource;
import app.auth.LoginCredentials;
import app.login.BootstrapManager;
import storage.StoragePaths;

import com.obnevio.login.AppGlobals;

import java.io.File;
import java.util.concurrent.Callable;

final class CheckEmailExistsTask implements Callable {

    final String usernameOrEmail;

    CheckEmailExistsTask(String usernameOrEmail) {
        this.usernameOrEmail = usernameOrEmail;
    }

    @Override
    public final Object call() throws Exception {
        // Unlike BaseEvernoteClient, a failure to get the storage root is not caught here, so
        // call() throws.
        final File root = new File(StoragePaths.getRootPath(AppGlobals.getAppContext()));
        String url = BootstrapManager.getInstance().getUserStoreUrl();

        BaseEvernoteClient.LOGGER.debug("checkEmailExists(): " + url);

        AccountLimitsSource us = ApiClientUtils.createUserStoreClient(url, 0, root);
        LoginCredentials UsernamePassword = new LoginCredentials();
        UsernamePassword.setUsernameOrEmail(usernameOrEmail);

        // Service errors propagate to whoever runs the task.
        Object result = us.getLoginInfo(UsernamePassword);
        return result;
    }
}
