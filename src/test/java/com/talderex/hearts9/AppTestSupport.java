package com.talderex.hearts9;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.talderex.hearts9.app.LoginActivity;
import com.talderex.hearts9.app.MainActivity;
import com.talderex.hearts9.host.AppHost;
import com.talderex.hearts9.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server stand-in, which each test class starts afresh from its seed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    private static StubServer sServer;

    @Before
    public void startServer() throws Exception {
        if (sServer == null) {
            String url = RuntimeEnvironment.getApplication().getString(R.string.api_base_url);
            sServer = StubServer.start(Uri.parse(url).getPort());
        }
    }

    @AfterClass
    public static void stopServer() {
        if (sServer != null) {
            sServer.stop();
            sServer = null;
        }
    }

    protected static StubServer server() {
        return sServer;
    }

    protected static Hearts9Application app() {
        return (Hearts9Application) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, as answers from the server arrive. */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            // The clock moves on too, so delayed messages (Picasso's image delivery) arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        assertTrue("condition not reached", condition.call());
    }

    /** Starts the activities that the given one starts, as the system would, and returns the one on top. */
    protected static Activity follow(Activity activity) throws Exception {
        return AppHost.follow(activity);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Signs in through the sign-in screen and returns the screen the user lands on. */
    protected static Activity signIn(String name, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_account)).setText(name);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.sign_in).performClick();
        idleUntil(() -> login.isFinishing() || app().getActiveAuthenticator() != null);
        return follow(login);
    }

    protected static MainActivity signInToFeed(String name, String password) throws Exception {
        Activity activity = signIn(name, password);
        assertTrue(activity instanceof MainActivity);
        return (MainActivity) activity;
    }
}
