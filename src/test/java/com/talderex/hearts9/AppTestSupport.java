/*
 * Runs the app under Robolectric against a StubServer listening on the port of api_base_url, so
 * the app's own requests reach it. The server starts lazily before a class's first test and stops
 * after the class, so each test class begins from seed data. Tests within one class share it and
 * see each other's changes. The helpers drive screens the way a user would: sign in, follow
 * started activities, lay out, find shown text. idleUntil pumps the main looper in real time while
 * background network replies arrive.
 */
package com.talderex.hearts9;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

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

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server stand-in, which each test class starts afresh from its seed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    /**
     * Static so that one server outlives the tests of a class; set back to null in stopServer so
     * the next class starts a new one.
     */
    private static StubServer sServer;

    @Before
    public void startServer() throws Exception {
        // Only the first @Before of a class starts the server; later tests reuse it, including any
        // data earlier tests changed.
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
        // Up to 200 rounds, each moving the looper clock 25 ms and sleeping 25 ms of real time, so
        // a condition has at least 5 s of wall time.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            // The clock moves on too, so delayed messages (Picasso's image delivery) arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            // The real sleep gives background threads, such as HTTP replies, time to post their
            // results to the main looper.
            Thread.sleep(25);
        }
        // Checked once more after the loop, so a condition that turns true in the last round still
        // passes.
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
        // setup() takes the screen through create, start and resume, so its views exist before
        // they are filled in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_account)).setText(name);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.sign_in).performClick();
        // Either outcome ends the wait; follow then returns whichever screen the sign-in screen
        // started, or the sign-in screen itself if it started none.
        idleUntil(() -> login.isFinishing() || app().getActiveAuthenticator() != null);
        return follow(login);
    }

    protected static MainActivity signInToFeed(String name, String password) throws Exception {
        Activity activity = signIn(name, password);
        assertTrue(activity instanceof MainActivity);
        return (MainActivity) activity;
    }

    /** Sends a request to the server stand-in as a seed user on another device; returns the HTTP status. */
    protected static int request(String method, String path, String user) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                app().getString(R.string.api_base_url) + path).openConnection();
        connection.setRequestMethod(method);
        // The token is "seed-token-" followed by the login name, so the request acts as that seed
        // user apart from the app's own session.
        connection.setRequestProperty("Authorization", "Bearer seed-token-" + user);
        // getResponseCode sends the request; no body is read.
        int status = connection.getResponseCode();
        connection.disconnect();
        return status;
    }

    /** The dialog fragment under the tag, once its dialog shows. */
    protected static DialogFragment shown(FragmentManager manager, String tag) throws Exception {
        // Waits until the fragment is added and its dialog is actually showing, not just until the
        // fragment exists.
        idleUntil(() -> {
            DialogFragment dialog = (DialogFragment) manager.findFragmentByTag(tag);
            return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
        });
        return (DialogFragment) manager.findFragmentByTag(tag);
    }

    /** Lays out the screen on a 480 x 800 display, as drawing it would. */
    protected static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Robolectric does not lay out by itself; EXACTLY sizes give children final widths, which
        // DynamicHeightImageView waits for before loading.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** The shown texts of a view and its children, joined by spaces; a spinner shows as "…". */
    protected static String text(View view) {
        // A hidden view adds nothing, and its children are not visited either.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof ProgressBar) {
            return "…";
        }
        // A TextView, including subclasses such as EditText, gives its own text; it has no
        // children to visit.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String child = text(group.getChildAt(i));
                if (!child.isEmpty()) {
                    // Empty children are skipped, so children "a", "" and "b" join to "a b" with
                    // no double space.
                    text.append(text.length() > 0 ? " " : "").append(child);
                }
            }
        }
        return text.toString();
    }

    /** The shown view under root whose text is the given one. */
    protected static TextView text(View root, String text) {
        TextView found = findText(root, text);
        assertNotNull("no view shows " + text, found);
        return found;
    }

    protected static TextView findText(View root, String text) {
        // isShown requires this view and all its ancestors to be visible, unlike text(View), which
        // checks only each view's own flag.
        if (!root.isShown()) {
            return null;
        }
        // Only an exact match of the whole text counts; the first match in depth-first order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
