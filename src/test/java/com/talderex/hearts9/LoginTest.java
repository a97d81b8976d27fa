/*
 * Checks sign-in. A success stores the active account name in preferences and in the account
 * manager, loads the user's info, links the device id to the user on the server and fills the
 * feed. A wrong password or an empty field keeps the sign-in screen, and an invalidated token
 * clears the active authenticator but not the account.
 */
package com.talderex.hearts9;

import android.accounts.AccountManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;

import com.talderex.artery.utils.MiscUtils;
import com.talderex.hearts9.app.LoginActivity;
import com.talderex.hearts9.app.MainActivity;
import com.talderex.hearts9.toolbox.Ht9Authenticator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class LoginTest extends AppTestSupport {

    @Test
    public void signInSavesTheAccountRegistersTheDeviceAndOpensTheFeed() throws Exception {
        MainActivity main = signInToFeed("xiaoyu", "xiaoyu123");

        assertEquals("xiaoyu", app().getSharedPreferences(Consts.ACCOUNT_TYPE, Context.MODE_PRIVATE)
                .getString(Consts.ACTIVE_ACCOUNT, null));
        assertEquals("xiaoyu", AccountManager.get(app()).getAccountsByType(Consts.ACCOUNT_TYPE)[0].name);
        assertEquals("林小雨", app().getActiveAuthenticator().getUserInfo().name);
        String device = MiscUtils.generateUUID(app());
        // The device is registered in the background, so the test waits until the server maps this
        // device's UUID to user 1.
        idleUntil(() -> Integer.valueOf(1).equals(server().deviceUser(device)));
        ListView list = (ListView) main.findViewById(R.id.trends_list);
        idleUntil(() -> list.getAdapter().getCount() > 1);
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldKeepsTheSignInScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = (EditText) login.findViewById(R.id.input_password);
        ((EditText) login.findViewById(R.id.input_account)).setText("xiaoyu");
        // One character short of the right password.
        password.setText("xiaoyu12");
        login.findViewById(R.id.sign_in).performClick();
        idleUntil(() -> "用户名或密码错误".equals(lastToast()));
        // After the failure toast, the progress dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        password.setText("");
        login.findViewById(R.id.sign_in).performClick();
        // The empty field is refused at once: the toast is checked without waiting, and no
        // authenticator becomes active.
        assertEquals(login.getString(R.string.screen_login_empty), lastToast());
        assertFalse(login.isFinishing());
        assertNull(app().getActiveAuthenticator());
    }

    @Test
    public void anInvalidatedTokenIsClearedAndTheNextSignInStoresANewOne() throws Exception {
        signInToFeed("xiaoyu", "xiaoyu123");
        Ht9Authenticator authenticator = app().getActiveAuthenticator();
        authenticator.invalidateAuthToken(authenticator.getAuthToken());
        assertNull(authenticator.getAuthToken());
        // Invalidating the token both clears it and drops the app's active authenticator.
        assertNull(app().getActiveAuthenticator());

        // The account is still there: signing in again gives it the new token.
        signInToFeed("xiaoyu", "xiaoyu123");
    }
}
