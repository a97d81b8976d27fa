/*
 * Robolectric tests of the account side of the app. Each test signs a seed user in and walks from
 * the main screen through the profile to settings, or signs out, or removes the Android system
 * account. It then checks the local effects: preferences, the app's accounts, finished screens,
 * and a fresh MainActivity landing on LoginActivity. It also checks the server effect, the device
 * registration read through deviceUser. Server answers arrive asynchronously, so checks wait with
 * idleUntil.
 */
package com.talderex.hearts9;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.widget.EditText;

import com.talderex.artery.utils.MiscUtils;
import com.talderex.hearts9.app.ChangeProfileActivity;
import com.talderex.hearts9.app.ChooseInterestsActivity;
import com.talderex.hearts9.app.LoginActivity;
import com.talderex.hearts9.app.MainActivity;
import com.talderex.hearts9.app.SettingsActivity;
import com.talderex.hearts9.service.AuthenticatorService;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings, signing out and the system account.
 */
public class AccountTest extends AppTestSupport {

    /**
     * The same preferences file the app writes under Consts.ACCOUNT_TYPE; the tests read
     * push_status, tka and Consts.ACTIVE_ACCOUNT from it.
     */
    private static SharedPreferences prefs() {
        return app().getSharedPreferences(Consts.ACCOUNT_TYPE, Context.MODE_PRIVATE);
    }

    /** Own profile, then its settings menu. */
    private static Activity openSettings(MainActivity main) throws Exception {
        // The profile menu item starts the profile screen, and follow brings it up; the same is
        // then done for its settings item.
        shadowOf(main).clickMenuItem(R.id.action_my_profile);
        Activity profile = follow(main);
        shadowOf(profile).clickMenuItem(R.id.settings);
        Activity settings = follow(profile);
        assertTrue(settings instanceof SettingsActivity);
        return settings;
    }

    @Test
    public void settingsOpenProfileAndInterestsAndSwitchPush() throws Exception {
        // signInToFeed fails here unless the sign-in lands on MainActivity.
        Activity settings = openSettings(signInToFeed("xiaoyu", "xiaoyu123"));

        settings.findViewById(R.id.settings_change_profile).performClick();
        Activity change = follow(settings);
        assertTrue(change instanceof ChangeProfileActivity);
        // The nickname field must already hold the signed-in user's nickname.
        assertEquals("林小雨", ((EditText) change.findViewById(R.id.input_nick_name)).getText().toString());
        // Settings stays underneath, so a second click on it is followed from settings again and
        // returns the newly started screen.
        settings.findViewById(R.id.settings_choose_interests).performClick();
        assertTrue(follow(settings) instanceof ChooseInterestsActivity);

        settings.findViewById(R.id.settings_push).performClick();
        // The default true means the assertion fails unless the tap really wrote false, so this
        // checks that push was switched off from its on state.
        assertFalse(prefs().getBoolean("push_status", true));
    }

    @Test
    public void signOutUnregistersClearsAndClosesEveryScreen() throws Exception {
        MainActivity main = signInToFeed("chenmo", "chenmo123");
        // The device id the server files registrations under; 2 is the signed-in seed user's id
        // there, so the wait ends once this device is registered to that user.
        String device = MiscUtils.generateUUID(app());
        idleUntil(() -> Integer.valueOf(2).equals(server().deviceUser(device)));
        Activity settings = openSettings(main);

        settings.findViewById(R.id.settings_sign_out).performClick();
        // Unregistering on the server and clearing the stored token finish at different times, so
        // the wait covers both before anything is asserted.
        idleUntil(() -> server().deviceUser(device) == null && prefs().getString("tka", null) == null);
        idleUntil(() -> main.isFinishing() && settings.isFinishing());
        assertNull(prefs().getString(Consts.ACTIVE_ACCOUNT, null));
        // Besides closing every screen, sign-out must leave no active account and no account
        // registered by the app.
        assertEquals(0, app().getAccounts().length);

        // A fresh launch with no one signed in must send the user on to LoginActivity.
        Activity next = follow(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertTrue(next instanceof LoginActivity);
    }

    @Test
    public void removingTheSystemAccountSignsOut() throws Exception {
        MainActivity main = signInToFeed("yifan", "yifan123");
        // Binds the authenticator service the way the system does, with the AccountAuthenticator
        // action; the descriptor check shows it answers as an account authenticator.
        IBinder binder = Robolectric.buildService(AuthenticatorService.class).create().get()
                .onBind(new Intent("android.accounts.AccountAuthenticator"));
        assertEquals("android.accounts.IAccountAuthenticator", binder.getInterfaceDescriptor());
        AccountManager accounts = AccountManager.get(app());
        Account[] listed = accounts.getAccountsByType("com.ht9.ACCOUNT_TYPE");
        // Signing in must have added exactly one system account of this type, named after the
        // login name.
        assertArrayEquals(new Account[]{new Account("yifan", "com.ht9.ACCOUNT_TYPE")}, listed);
        String device = MiscUtils.generateUUID(app());
        idleUntil(() -> server().deviceUser(device) != null);

        // The app must notice the removal made through AccountManager and sign out on its own.
        // That means unregistering the device, finishing the main screen and clearing the active
        // authenticator.
        accounts.removeAccount(listed[0], null, null);
        idleUntil(() -> server().deviceUser(device) == null && main.isFinishing());
        assertNull(app().getActiveAuthenticator());
        assertTrue(follow(Robolectric.buildActivity(MainActivity.class).setup().get()) instanceof LoginActivity);
    }
}
