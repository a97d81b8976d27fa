/*
 * Keeps the access token of one platform account and hands it to Volley as an Authenticator, while
 * also extending the platform's account authenticator, most of whose operations it does not
 * support. The token is read from the account's password slot through AccountManager, and
 * mAccessToken acts as an in-memory value that invalidateAuthToken refreshes. User profile data is
 * stored as JSON in the account's user data and cached in mUser. Only the two-argument
 * constructors set mAccountManager and mAccount, so the token and user methods need one of them.
 */
package com.talderex.hearts9.toolbox;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.Authenticator;
import com.talderex.hearts9.Consts;
import com.talderex.hearts9.model.User;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;

public class Ht9Authenticator extends AbstractAccountAuthenticator implements Authenticator {
    private Context mContext;
    private AccountManager mAccountManager;
    private Account mAccount;

    private User mUser;
    /**
     * Checked before the stored password in getAuthToken; invalidateAuthToken is the only place
     * that assigns it.
     */
    private String mAccessToken;

    public Ht9Authenticator(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public Ht9Authenticator(@NonNull Context context, @NonNull String username) {
        this(context);
        mAccountManager = AccountManager.get(context);
        mAccount = findAccountByUsername(username);
        if (mAccount == null) {
            // An unknown or empty username fails construction instead of producing an
            // authenticator with no account.
            throw new IllegalArgumentException("account is not exists");
        }
    }

    public Ht9Authenticator(@NonNull Context context, @NonNull Account account) {
        this(context);
        mAccountManager = AccountManager.get(context);
        mAccount = account;
    }

    /**
     * Scans accounts of Consts.ACCOUNT_TYPE in the order AccountManager returns them and picks the
     * first whose name matches ignoring case, so names that differ only by case resolve to the
     * earlier one; null or empty input returns null.
     */
    public Account findAccountByUsername(String username) {
        if (!TextUtils.isEmpty(username)) {
            for (Account account : mAccountManager.getAccountsByType(Consts.ACCOUNT_TYPE)) {
                if (account.name.equalsIgnoreCase(username)) {
                    return account;
                }
            }
        }
        return null;
    }

    @Override
    public String getAuthToken() throws AuthFailureError {
        if (mAccount == null) {
            throw new AuthFailureError("account is null");
        }
        // return cached AccessToken firstly
        return mAccessToken != null ? mAccessToken : mAccountManager.getPassword(mAccount);
    }

    public void saveUserInfo(User user) {
        this.mUser = user;
        // Writes the whole user as JSON under the key user_json, the same key that getUserInfo
        // reads back.
        mAccountManager.setUserData(mAccount, "user_json", GsonHelper.getInstance().toJson(user));
    }

    public User getUserInfo() {
        // Parses the stored JSON only on the first call; later calls return the cached object,
        // including one set by saveUserInfo.
        if (mUser == null) {
            mUser = GsonHelper.getInstance().<User>fromJson(
                    new JsonReader(new StringReader(mAccountManager.getUserData(mAccount, "user_json"))),
                    User.class);
        }
        return mUser;
    }

    @Override
    public void invalidateAuthToken(String authToken) {
        // The rejected token is dropped from the account and from the cache.
        if (TextUtils.equals(authToken, mAccountManager.getPassword(mAccount))) {
            // Cleared only when the rejected token equals the stored password, so a token the
            // account no longer holds leaves the stored one untouched.
            mAccountManager.clearPassword(mAccount);
        }
        mAccessToken = null;
        try {
            // Reloads the cache from the account's password, which after clearPassword reflects
            // whatever AccountManager now returns; a missing account is only logged.
            mAccessToken = getAuthToken();
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
    }

    public Account getAccount() {
        return mAccount;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        // Every platform entry point here throws UnsupportedOperationException, except addAccount
        // and confirmCredentials, which return null.
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) throws NetworkErrorException {
        throw new UnsupportedOperationException();
    }
}
