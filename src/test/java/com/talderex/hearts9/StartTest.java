/*
 * Checks what the launcher screen does on start, both with and without a stored account. The
 * second test simulates a new process: it clears the app's active authenticator and the request
 * singleton's authenticator, then calls the application's onCreate again. That call is expected to
 * restore the session from what sign-in stored and, with push_status true, register the device
 * with the server.
 */
package com.talderex.hearts9;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ListView;

import com.talderex.artery.utils.MiscUtils;
import com.talderex.hearts9.app.LoginActivity;
import com.talderex.hearts9.app.MainActivity;
import com.talderex.hearts9.toolbox.Ht9Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestSupport {

    @Test
    public void withoutAccountTheLauncherHandsOverToSignIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        Activity shown = follow(main);
        assertTrue(shown instanceof LoginActivity);
        assertNotNull(shown.findViewById(R.id.sign_in));
    }

    @Test
    public void aSignedInStartRegistersTheDeviceWhenPushIsOnAndShowsTheFeed() throws Exception {
        SharedPreferences prefs = app().getSharedPreferences(Consts.ACCOUNT_TYPE, Context.MODE_PRIVATE);
        // With push off during sign-in, the server must have no user for this device.
        prefs.edit().putBoolean("push_status", false).commit();
        signInToFeed("chenmo", "chenmo123");
        String device = MiscUtils.generateUUID(app());
        assertNull(server().deviceUser(device));

        // The next start, with push on again: the process begins afresh from what the sign-in stored.
        prefs.edit().putBoolean("push_status", true).commit();
        // The private field is cleared by reflection so that onCreate finds no session in memory.
        ReflectionHelpers.setField(app(), "mActiveAuthenticator", null);
        Ht9Request.getInstance().setAuthenticator(null);
        app().onCreate();
        // Registration is asynchronous; this waits until the server maps the device to user 2.
        idleUntil(() -> Integer.valueOf(2).equals(server().deviceUser(device)));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the restored session, the launcher stays open and loads the feed.
        assertFalse(main.isFinishing());
        ListView list = (ListView) main.findViewById(R.id.trends_list);
        idleUntil(() -> list.getAdapter().getCount() > 1);
    }
}
