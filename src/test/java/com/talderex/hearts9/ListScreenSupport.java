/*
 * Helpers shared by list screens: starting a screen from an intent, fetching a user or subject
 * straight from the server through the app's request queue, opening one's own profile, reading
 * every row's text, and scrolling, pulling or tapping like a finger. Each fetch and each
 * navigation waits with idleUntil, so callers get loaded data or a screen that has started.
 */
package com.talderex.hearts9;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.ActionBarActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talderex.hearts9.app.MainActivity;
import com.talderex.hearts9.model.Subject;
import com.talderex.hearts9.model.User;
import com.talderex.hearts9.toolbox.Ht9Request;
import com.talderex.volley.toolbox.OkVolley;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Screens with lists: starts a screen from its caller's intent, reads rows as the user sees them
 * and scrolls as a finger would.
 */
public abstract class ListScreenSupport extends AppTestSupport {

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setClass retargets the caller's intent to this screen, so any component it named is
        // replaced and the passed intent itself is changed.
        return Robolectric.buildActivity(screen, intent.setClass(app(), screen)).setup().get();
    }

    /** The user as the server sends it to the signed-in user, as lists and cards hand it on. */
    protected static User user(int id) throws Exception {
        // A one-slot array lets the response lambda hand its value out. The wait ends once the
        // listener has filled the slot, and no error listener is given.
        User[] got = new User[1];
        OkVolley.getInstance().getRequestQueue().add(
                Ht9Request.getInstance().fetchUser(String.valueOf(id), u -> got[0] = u, null));
        idleUntil(() -> got[0] != null);
        return got[0];
    }

    /** The subject as the server sends it to the signed-in user. */
    protected static Subject subject(int id) throws Exception {
        Subject[] got = new Subject[1];
        OkVolley.getInstance().getRequestQueue().add(
                Ht9Request.getInstance().fetchSubject(String.valueOf(id), s -> got[0] = s, null));
        idleUntil(() -> got[0] != null);
        return got[0];
    }

    /** Signs in and opens one's own profile from the feed's menu, as the user does. */
    protected static Activity ownProfile(String name, String password) throws Exception {
        MainActivity main = signInToFeed(name, password);
        shadowOf(main).clickMenuItem(R.id.action_my_profile);
        Activity profile = follow(main);
        // The intro text appears only once the user's data has loaded, so the profile returned
        // here is already filled in.
        idleUntil(() -> text(profile.findViewById(R.id.user_intro)).length() > 0);
        return profile;
    }

    /** Taps the view and returns the screen it opens. */
    protected static Activity tap(Activity screen, int view) throws Exception {
        screen.findViewById(view).performClick();
        return follow(screen);
    }

    protected static ListView feed(MainActivity main) {
        return (ListView) main.findViewById(R.id.trends_list);
    }

    protected static ListView users(Activity screen) {
        return (ListView) screen.findViewById(R.id.user_list);
    }

    protected static CharSequence title(Activity screen) {
        return ((ActionBarActivity) screen).getSupportActionBar().getTitle();
    }

    /** The text of every row, header and footer rows included, as the list draws them. */
    protected static List<String> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convert view makes the adapter build a fresh view for each position, so rows
            // that are not on screen are read too.
            rows.add(text(adapter.getView(i, null, list)));
        }
        return rows;
    }

    /** Drags the list up in small steps to its last row, then lets it come to rest. */
    protected static void scrollToEnd(Activity activity, ListView list) {
        layout(activity);
        // canScrollList(1) asks whether the list can still move toward its end; each 40-pixel step
        // is followed by a layout so that the new rows exist before the next check.
        while (list.canScrollList(1)) {
            list.scrollListBy(40);
            layout(activity);
        }
        // Tells the list's scroll listener that scrolling has stopped, so whatever it does on
        // coming to rest, such as loading more, runs now.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list,
                AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Pulls the view down from its top, as a finger pulls to refresh. */
    protected static void pullDown(View view) {
        long time = SystemClock.uptimeMillis();
        // Down at y 50, then eleven moves from 100 to 600 in 50-pixel steps, and up at 600: a
        // 550-pixel drag in which every event has the same timestamps.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 240, 50, 0));
        for (int y = 100; y <= 600; y += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 240, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 240, 600, 0));
    }

    /** Scrolls the row at position (header rows count) into view and returns it. */
    protected static View row(ListView list, int position) {
        list.setSelection(position);
        // Running the main looper for 50 ms lets the list lay out at the new selection before its
        // children are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Children are indexed from the first visible row; getChildAt gives null when the row has
        // not been laid out.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the list row at position (header rows count). */
    protected static void tapRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // performClick returns true only when the row view has its own click listener; otherwise
        // the tap goes through the list's item click, with the adapter's id.
        if (!row.performClick()) {
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
    }
}
