// Stand-in for the Facebook SDK's sign-in (com.facebook.login.LoginManager, with CallbackManager,
// FacebookCallback, FacebookException, AccessToken, GraphRequest, GraphResponse and LoginResult):
// the Facebook app and graph.facebook.com are not on these machines, so the signed-in Facebook user
// is the device's Facebook account (AccountManager, type com.facebook.auth.login). Its name gives the
// social id, its user data "name" and "gender" the profile (the name defaults to the account's name).
// With no such account the sign-in reports an error. Results arrive on the main thread, as the SDK's do.
package com.facebook.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.UUID;

public class LoginManager {

    private static final String ACCOUNT_TYPE = "com.facebook.auth.login";

    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * The callback manager is ignored: the callback is kept here for the next sign-in, where the
     * SDK delivers results through the manager's onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        FacebookCallback<LoginResult> to = callback;
        AccountManager accounts = AccountManager.get(activity);
        Account[] found = accounts.getAccountsByType(ACCOUNT_TYPE);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (found.length == 0) {
                to.onError(new FacebookException("No Facebook account on this device"));
                return;
            }
            Account account = found[0];
            // The user id comes from the account name (top 64 bits of its name-based UUID, sign
            // bit cleared), not from Facebook.
            long id = UUID.nameUUIDFromBytes(account.name.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() & Long.MAX_VALUE;
            String name = accounts.getUserData(account, "name");
            to.onSuccess(new LoginResult(new AccessToken(String.valueOf(id), name == null ? account.name : name,
                    accounts.getUserData(account, "gender"))));
        });
    }
}
