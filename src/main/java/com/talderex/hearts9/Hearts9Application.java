/*
 * Sets up the whole app once per process and holds the logged-in user for it. onCreate chains
 * crash reporting into analytics, starts the shared request singleton and listens for account
 * changes. It then picks the active account, starts stats and image loading, and registers the
 * device for push when push is on. The active user lives in mActiveAuthenticator, its name is
 * saved under ACTIVE_ACCOUNT, and the request singleton is given the same authenticator. The "tka"
 * preference holds the last saved password and is used to unregister the device. Logout, through
 * removeAccount or an account vanishing from the system, unregisters the device and then runs
 * removeUser to wipe local user data.
 */
package com.talderex.hearts9;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.OnAccountsUpdateListener;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.talderex.amonsul.MobileStat;
import com.talderex.artery.ArteryClient;
import com.talderex.artery.utils.MiscUtils;
import com.talderex.hearts9.model.Subject;
import com.talderex.hearts9.toolbox.BaseRequest;
import com.talderex.hearts9.toolbox.DatabaseHelper;
import com.talderex.hearts9.toolbox.Ht9Authenticator;
import com.talderex.hearts9.toolbox.Ht9Request;
import com.talderex.hearts9.toolbox.ImageLoaderHelper;
import com.talderex.volley.toolbox.OkVolley;
import com.google.analytics.tracking.android.ExceptionReporter;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.table.TableUtils;

import java.lang.reflect.Field;
import java.sql.SQLException;

public class Hearts9Application extends Application {
    private static final String TAG = Hearts9Application.class.getSimpleName();
    private AccountManager mAccountManager;
    /**
     * Kept only in memory, so it is back to 0 every time the process starts.
     */
    public long lastUpdateCheckTimeMillis = 0;
    private SharedPreferences mSharedPref;
    /**
     * Cached active user; null means nobody is logged in. setActiveAuthenticator and removeUser
     * keep Ht9Request's authenticator in step with it.
     */
    private Ht9Authenticator mActiveAuthenticator;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        VolleyLog.DEBUG = false;

        // Obtain the shared Tracker instance.
        mTracker = GoogleAnalytics.getInstance(this).getTracker("UA-XXXXXXXX-X");
        GoogleAnalytics.getInstance(this).setDefaultTracker(mTracker);

        // The previous default handler is passed in, so uncaught exceptions go to analytics and
        // are then still handed on to it, not dropped.
        Thread.UncaughtExceptionHandler myHandler = new ExceptionReporter(mTracker, // Currently
                // tracking
                // uncaught
                // exceptions.
                GAServiceManager.getInstance(), // GoogleAnalyticsServices will
                // be used to
                // dispatch the
                // hit.
                Thread.getDefaultUncaughtExceptionHandler(), // Current default
                // uncaught
                // exception
                // handler.
                getApplicationContext()); // Context of the application.

        Thread.setDefaultUncaughtExceptionHandler(myHandler);

        // This one preferences file holds ACTIVE_ACCOUNT, "tka" and "push_status".
        mSharedPref = getSharedPreferences(Consts.ACCOUNT_TYPE, Context.MODE_PRIVATE);
        mAccountManager = AccountManager.get(this);

        // Has to run before the account listener and getActiveAuthenticator. Those paths call
        // getRequest().setAuthenticator and build requests through this singleton.
        Ht9Request.getInstance().init(getApplicationContext());

        // With true as the last argument, AccountManager calls the listener at once with the
        // current accounts. At that moment mActiveAuthenticator is still null, because it is set
        // further down, so the first call changes nothing.
        mAccountManager.addOnAccountsUpdatedListener(new OnAccountsUpdateListener() {
            @Override
            public void onAccountsUpdated(Account[] accounts) {
                // True only when an account of this type has exactly the same name as the active
                // one. The match is case-sensitive here, while findAccountByUsername ignores case.
                boolean accountExists = false;
                for (Account account : accounts) {
                    if (account.type.equals(Consts.ACCOUNT_TYPE)) {
                        if (mActiveAuthenticator != null && mActiveAuthenticator.getAccount().name.equals(account.name)) {
                            accountExists = true;
                        }
                    }
                }
                // The active user's account has left the system, so this unregisters push with the
                // saved "tka", wipes local user state and broadcasts ACTION_FINISH.
                if (!accountExists && mActiveAuthenticator != null) {
                    unregisterDevice(mSharedPref.getString("tka", null));
                    removeUser();
                    Intent intent = new Intent(Consts.ACTION_FINISH);
                    sendBroadcast(intent);
                }
            }
        }, null, true);

        mActiveAuthenticator = getActiveAuthenticator();

        // Initialize MobileStat with the given account.
        if (mActiveAuthenticator != null) {
            // Stats are tied to the logged-in user's id; the else branch starts them with no user.
            MobileStat.initWithInfo(this, mActiveAuthenticator.getUserInfo().id);
            getRequest().setAuthenticator(mActiveAuthenticator);
        } else {
            MobileStat.init(this);
        }

        ImageLoaderHelper.init(this);

        // Always show the overflow menu, even on devices with a hardware menu key.
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKey = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKey != null) {
                menuKey.setAccessible(true);
                menuKey.setBoolean(config, false);
            }
        } catch (Exception ex) {

        }

        // Push is on by default when "push_status" has never been saved.
        boolean pushOn = mSharedPref.getBoolean("push_status", true);
        if (pushOn) {
            ArteryClient.start(this);
            ArteryClient.setDebug(this, false);
            if (mActiveAuthenticator != null) {
                // Registers this device only for a logged-in user.
                registerDevice();
            }
        }

    }

    /**
     * 提供全局的 Tracker
     */
    public Tracker getTracker() {
        return mTracker;
    }

    /**
     * Always returns the process-wide singleton, so an authenticator set here is seen by every
     * caller.
     */
    public Ht9Request getRequest() {
        return Ht9Request.getInstance();
    }

    public Account[] getAccounts() {
        return mAccountManager.getAccountsByType(Consts.ACCOUNT_TYPE);
    }

    /**
     * Clears the local user without touching AccountManager or the "tka" key. The steps are: empty
     * the Subject table, forget the saved active name, drop the authenticator here and in
     * Ht9Request, delete cookies, then unbind stats.
     */
    public void removeUser() {
        DatabaseHelper helper = OpenHelperManager.getHelper(getApplicationContext(), DatabaseHelper.class);
        try {
            TableUtils.clearTable(helper.getConnectionSource(), Subject.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Pairs with getHelper above. It is reached even when clearTable fails, because the
        // SQLException is caught.
        OpenHelperManager.releaseHelper();
        mSharedPref.edit().remove(Consts.ACTIVE_ACCOUNT).commit();
        mActiveAuthenticator = null;
        getRequest().setAuthenticator(null);

        // getInstance would throw unless createInstance has run first.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeAllCookie();

        MobileStat.unBind(getApplicationContext());
    }

    /**
     * Builds a new wrapper for each stored account on every call; the array is empty when there
     * are no accounts.
     */
    public Ht9Authenticator[] getAuthenticators() {
        Account[] accounts = getAccounts();
        Ht9Authenticator[] authenticators = new Ht9Authenticator[accounts.length];
        for (int i = 0; i < accounts.length; i++) {
            authenticators[i] = new Ht9Authenticator(getApplicationContext(), accounts[i]);
        }
        return authenticators;
    }

    /**
     * Tries the cached value first, then the saved name, then the first stored account. The
     * first-account choice is not saved to preferences. Whatever is found is returned only if its
     * account and auth token are non-null. Otherwise the cache is cleared, so the next call
     * searches again.
     */
    public Ht9Authenticator getActiveAuthenticator() {
        if (mActiveAuthenticator == null) {
            String name = mSharedPref.getString(Consts.ACTIVE_ACCOUNT, null);
            if (name != null) {
                try {
                    mActiveAuthenticator = new Ht9Authenticator(this, name);
                } catch (Exception e) {
                    e.printStackTrace();
                    mActiveAuthenticator = null;
                }
            } else if (getAuthenticators().length > 0) {
                mActiveAuthenticator = getAuthenticators()[0];
            }
        }
        try {
            if (mActiveAuthenticator != null && mActiveAuthenticator.getAccount() != null && mActiveAuthenticator.getAuthToken() != null) {
                return mActiveAuthenticator;
            } else {
                mActiveAuthenticator = null;
                return null;
            }
        } catch (AuthFailureError e) {
            e.printStackTrace();
            mActiveAuthenticator = null;
            return null;
        }
    }

    /**
     * The argument must not be null, since its account name is read to save it. Saving the name
     * lets getActiveAuthenticator restore this user after a restart.
     */
    public void setActiveAuthenticator(Ht9Authenticator authenticator) {
        mActiveAuthenticator = authenticator;
        mSharedPref.edit().putString(Consts.ACTIVE_ACCOUNT, authenticator.getAccount().name).commit();
        getRequest().setAuthenticator(authenticator);
    }

    /**
     * Lookup ignores case. A new account is added with password. An existing one gets password
     * as its new password instead. A null password leaves the earlier "tka" in place.
     */
    public Ht9Authenticator saveAccount(String name, String password) {
        // The account is not made active here; that needs setActiveAuthenticator. When it matches
        // by case, say a stored "Alice" and a login as "alice", the returned authenticator wraps
        // the stored account and keeps the name "Alice".
        Ht9Authenticator authenticator = null;
        Account account = findAccountByUsername(name);
        if (account == null) {
            account = new Account(name, Consts.ACCOUNT_TYPE);
            mAccountManager.addAccountExplicitly(account, password, null);
            authenticator = new Ht9Authenticator(getApplicationContext(), account);

        } else {
            authenticator = new Ht9Authenticator(getApplicationContext(), account);
            mAccountManager.setPassword(account, password);
        }
        if (password != null) {
            mSharedPref.edit().putString("tka", password).commit();
        }

        return authenticator;
    }

    public void removeAccount(Account account) {
        // "tka" is read before anything is removed, so the unregister request still carries the
        // credential. removeUser runs only in the callback, after AccountManager finishes. The
        // account listener from onCreate may also react to the same removal.
        final String tka = mSharedPref.getString("tka", null);
        unregisterDevice(tka);
        mAccountManager.removeAccount(account, new AccountManagerCallback<Boolean>() {
            @Override
            public void run(AccountManagerFuture<Boolean> future) {
                removeUser();
            }
        }, null);
    }

    /**
     * Registers this device for the active user's push messages. Both the result and any error
     * are ignored.
     */
    public void registerDevice() {
        BaseRequest<Void> request = Ht9Request.getInstance().registerDevice(MiscUtils.generateUUID(this),
                new Response.Listener<Void>() {
                    @Override
                    public void onResponse(Void response) {

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        // Tagging with the Application lets these requests be cancelled together through the
        // queue's cancelAll with this tag.
        request.setTag(this);
        OkVolley.getInstance().getRequestQueue().add(request);
    }

    private void unregisterDevice(String tka) {

        // Does nothing without a saved "tka". The key is removed only when the server answers with
        // success, so after an error it stays for a later call.
        if (tka != null) {
            BaseRequest<Void> request = Ht9Request.getInstance().unregisterDevice(MiscUtils.generateUUID(this), tka,
                    new Response.Listener<Void>() {
                        @Override
                        public void onResponse(Void response) {
                            mSharedPref.edit().remove("tka").commit();
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });
            request.setTag(this);
            OkVolley.getInstance().getRequestQueue().add(request);
        }
    }

    /**
     * Returns the first account of this type whose name matches while ignoring case. An empty or
     * null name returns null without querying.
     */
    public Account findAccountByUsername(@NonNull String username) {
        if (!TextUtils.isEmpty(username)) {
            Account[] accounts = mAccountManager.getAccountsByType(Consts.ACCOUNT_TYPE);
            for (Account account : accounts) {
                if (account.name.equalsIgnoreCase(username)) {
                    return account;
                }
            }
        }
        return null;
    }
}
