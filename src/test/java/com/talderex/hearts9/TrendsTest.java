package com.talderex.hearts9;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talderex.hearts9.app.CreateStatusActivity;
import com.talderex.hearts9.app.MainActivity;
import com.talderex.hearts9.app.NotificationActivity;
import com.talderex.hearts9.app.SettingsActivity;
import com.talderex.hearts9.app.SubjectDetailActivity;
import com.talderex.hearts9.model.Content;
import com.talderex.hearts9.model.Subject;
import com.talderex.hearts9.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TrendsTest extends AppTestSupport {

    @Test
    public void theFeedShowsACardPerTargetAndATapOpensItsScreen() throws Exception {
        MainActivity main = signInToFeed("zhaoqing", "zhaoqing123");
        ListView list = (ListView) main.findViewById(R.id.trends_list);
        idleUntil(() -> cards(list) == 11);
        List<String> kinds = new ArrayList<>();
        for (int i = 0; i < 11; i++) kinds.add(list.getAdapter().getItem(i).getClass().getSimpleName());
        assertEquals(Arrays.asList("TrendsArticleTextCard", "TrendsStatusTextCard", "TrendsStatusImagesCard",
                "TrendsSubjectCard", "TrendsArticleImageCard", "TrendsStatusImagesCard", "TrendsStatusImagesCard", "TrendsSubjectCard",
                "TrendsSubjectCard", "TrendsSubjectCard", "TrendsUserCard"), kinds);
        assertEquals("陈默|骑行|写给新手的骑行装备清单|头盔、手套、尾灯，一样都不能少。其余的可以慢慢添。|", text(row(list, 0)));
        assertEquals("陈默 喜欢|林小雨|摄影|今天的草地很绿。|", text(row(list, 2)));
        ImageView second = (ImageView) row(list, 2).findViewById(R.id.content_image2);
        idleUntil(() -> second.getDrawable() != null);
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.content_image3).getVisibility());
        assertEquals("林小雨 关注|摄影|1人关注|", text(row(list, 3)));
        assertEquals("林小雨 关注|王一帆|吃遍广州的美食|", text(row(list, 10)));

        Intent intent = open(main, row(list, 0), "写给新手的骑行装备清单|骑行|头盔");
        assertEquals(5, ((Content) intent.getParcelableExtra(Consts.KEY_CONTENT)).id);
        intent = open(main, row(list, 1).findViewById(R.id.content_subject), "读书|1人关注");
        assertEquals(SubjectDetailActivity.class.getName(), intent.getComponent().getClassName());
        intent = open(main, row(list, 3), "摄影|1人关注");
        assertEquals(1, ((Subject) intent.getParcelableExtra("s")).id);
        intent = open(main, row(list, 10), "王一帆|广州|吃遍广州的美食");
        assertEquals(3, ((User) intent.getParcelableExtra(Consts.KEY_USER)).id);
    }

    /** Taps the view, waits until the screen it starts shows the text and returns the intent. */
    private static Intent open(Activity from, View view, String shows) throws Exception {
        view.performClick();
        Intent intent = shadowOf(from).peekNextStartedActivity();
        Activity shown = follow(from);
        assertEquals(intent.getComponent().getClassName(), shown.getClass().getName());
        idleUntil(() -> text(shown.getWindow().getDecorView()).contains(shows));
        return intent;
    }

    @Test
    public void theFeedPagesOnAtItsEndAndAPullReloadsItFromTheStart() throws Exception {
        MainActivity main = signInToFeed("lumeng", "lumeng123");
        ListView list = (ListView) main.findViewById(R.id.trends_list);
        idleUntil(() -> cards(list) == 20);
        assertEquals(View.VISIBLE, ((ViewGroup) row(list, 20)).getChildAt(0).getVisibility());
        dragUp(list);
        idleUntil(() -> cards(list) == 21);
        assertEquals("陆萌|每日一句，第1天|", text(row(list, 20)));
        // A short page ends the list: the footer's spinner goes.
        assertEquals(View.GONE, ((ViewGroup) row(list, 21)).getChildAt(0).getVisibility());

        row(list, 0);
        pull(main.findViewById(R.id.ptr_layout));
        idleUntil(() -> cards(list) == 20);
    }

    @Test
    public void anEmptyFeedSaysSoAndANetworkErrorGivesAMessage() throws Exception {
        // Other users take away what fills the feed of a newcomer: the hot contents.
        call("DELETE", "api/contents/2", "seed-token-yifan");
        call("DELETE", "api/contents/1/hearts", "seed-token-zhaoqing");
        signIn("xinren", "xinren123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.trends_list);
        idleUntil(() -> text(row(list, 0)).equals(main.getString(R.string.error_trends_empty) + "|"));
        assertEquals(0, cards(list));

        server().stop();
        try {
            pull(main.findViewById(R.id.ptr_layout));
            idleUntil(() -> lastToast() != null);
            assertEquals("网络连接失败，请稍后再试", lastToast());
        } finally {
            stopServer();
            startServer();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theBadgeCountsTheUnreadAndTheActionBarReachesItsScreens() throws Exception {
        MainActivity main = signInToFeed("xiaoyu", "xiaoyu123");
        View notifications = main.findViewById(R.id.action_notifications);
        idleUntil(() -> hasBadge(notifications));

        notifications.performClick();
        Activity shown = follow(main);
        assertTrue(shown instanceof NotificationActivity);
        idleUntil(() -> text(shown.getWindow().getDecorView()).contains("陈默评论了你的状态|好漂亮！"));
        // Back on the feed, a pull reloads it and the count with it: all is read now.
        row((ListView) main.findViewById(R.id.trends_list), 0);
        pull(main.findViewById(R.id.ptr_layout));
        idleUntil(() -> !hasBadge(notifications));

        shadowOf(main).clickMenuItem(R.id.action_create_status);
        assertTrue(follow(main) instanceof CreateStatusActivity);
        shadowOf(main).clickMenuItem(R.id.action_my_profile);
        assertEquals(1, ((User) shadowOf(main).peekNextStartedActivity().getParcelableExtra(Consts.KEY_USER)).id);
        Activity profile = follow(main);
        profile.findViewById(R.id.settings).performClick();
        assertTrue(follow(profile) instanceof SettingsActivity);
    }

    /** Whether the action's icon has the red badge, a circle around (57, 15), drawn on it. */
    private static boolean hasBadge(View action) {
        Drawable icon = ((ActionMenuItemView) action).getItemData().getIcon();
        Bitmap bitmap = icon instanceof BitmapDrawable ? ((BitmapDrawable) icon).getBitmap() : null;
        return bitmap != null && bitmap.getWidth() > 57 && bitmap.getPixel(57, 4) == Color.RED;
    }

    private static void call(String method, String path, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(app().getString(R.string.api_base_url) + path)
                .openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "Bearer " + token);
        assertEquals(200, connection.getResponseCode());
    }

    /** A slow drag up on the list, which stops where it is. */
    private static void dragUp(ListView list) {
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        touch(list, 400, -300);
    }

    /** A pull down from the top of the layout. */
    private static void pull(View layout) {
        touch(layout, 20, 600);
    }

    private static void touch(View view, int fromY, int by) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, fromY + by * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, fromY + by, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The cards of the feed, its footer left out. */
    private static int cards(ListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** Scrolls the row into view and returns it. */
    private static View row(ListView list, int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The texts shown in the view, joined by "|". */
    private static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }
}
