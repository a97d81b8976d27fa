/*
 * Covers the main feed: the card type for each item, tapping cards to open their screens, paging
 * at the end, pull to refresh, the empty and offline states, and the notification badge. cards
 * counts items by taking the footer views out of the adapter count. open pairs each tap with the
 * intent the feed recorded and the screen follow builds from it, then waits for that screen to
 * show the expected text.
 */
package com.talderex.hearts9;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.talderex.hearts9.app.MainActivity;
import com.talderex.hearts9.app.NotificationActivity;
import com.talderex.hearts9.app.SubjectDetailActivity;
import com.talderex.hearts9.model.Content;
import com.talderex.hearts9.model.Subject;
import com.talderex.hearts9.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TrendsTest extends ListScreenSupport {

    @Test
    public void theFeedShowsACardPerTargetAndATapOpensItsScreen() throws Exception {
        MainActivity main = signInToFeed("zhaoqing", "zhaoqing123");
        ListView list = feed(main);
        idleUntil(() -> cards(list) == 11);
        List<String> kinds = new ArrayList<>();
        // Each adapter item's class name tells which card type it is.
        for (int i = 0; i < 11; i++) kinds.add(list.getAdapter().getItem(i).getClass().getSimpleName());
        assertEquals(Arrays.asList("TrendsArticleTextCard", "TrendsStatusTextCard", "TrendsStatusImagesCard",
                "TrendsSubjectCard", "TrendsArticleImageCard", "TrendsStatusImagesCard", "TrendsStatusImagesCard", "TrendsSubjectCard",
                "TrendsSubjectCard", "TrendsSubjectCard", "TrendsUserCard"), kinds);
        assertEquals("陈默 骑行 写给新手的骑行装备清单 头盔、手套、尾灯，一样都不能少。其余的可以慢慢添。", text(row(list, 0)));
        assertEquals("陈默 喜欢 林小雨 摄影 今天的草地很绿。", text(row(list, 2)));
        ImageView second = (ImageView) row(list, 2).findViewById(R.id.content_image2);
        // The second image loads asynchronously, and the third slot is hidden because this card
        // has only two images.
        idleUntil(() -> second.getDrawable() != null);
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.content_image3).getVisibility());
        assertEquals("林小雨 关注 摄影 1人关注", text(row(list, 3)));
        assertEquals("林小雨 关注 王一帆 吃遍广州的美食", text(row(list, 10)));

        Intent intent = open(main, row(list, 0), "写给新手的骑行装备清单 骑行 头盔");
        // The article card passes its content under KEY_CONTENT.
        assertEquals(5, ((Content) intent.getParcelableExtra(Consts.KEY_CONTENT)).id);
        intent = open(main, row(list, 1).findViewById(R.id.content_subject), "读书 1人关注");
        assertEquals(SubjectDetailActivity.class.getName(), intent.getComponent().getClassName());
        intent = open(main, row(list, 3), "摄影 1人关注");
        // A subject card passes its subject under "s", the key the subject page reads.
        assertEquals(1, ((Subject) intent.getParcelableExtra("s")).id);
        intent = open(main, row(list, 10), "王一帆 广州 吃遍广州的美食");
        assertEquals(3, ((User) intent.getParcelableExtra(Consts.KEY_USER)).id);
    }

    /** Taps the view, waits until the screen it starts shows the text and returns the intent. */
    private static Intent open(Activity from, View view, String shows) throws Exception {
        view.performClick();
        // peek leaves the intent queued so that follow can still take it.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        Activity shown = follow(from);
        // The running screen must be the one the intent names.
        assertEquals(intent.getComponent().getClassName(), shown.getClass().getName());
        idleUntil(() -> text(shown.getWindow().getDecorView()).contains(shows));
        return intent;
    }

    @Test
    public void theFeedPagesOnAtItsEndAndAPullReloadsItFromTheStart() throws Exception {
        MainActivity main = signInToFeed("lumeng", "lumeng123");
        ListView list = feed(main);
        idleUntil(() -> cards(list) == 20);
        // With twenty cards, position 20 is the footer, and its first child is visible while more
        // pages may follow.
        assertEquals(View.VISIBLE, ((ViewGroup) row(list, 20)).getChildAt(0).getVisibility());
        scrollToEnd(main, list);
        // Reaching the end loads the next page, which adds one card.
        idleUntil(() -> cards(list) == 21);
        assertEquals("陆萌 每日一句，第1天", text(row(list, 20)));
        // A short page ends the list: the footer's spinner goes.
        assertEquals(View.GONE, ((ViewGroup) row(list, 21)).getChildAt(0).getVisibility());

        row(list, 0);
        pullDown(main.findViewById(R.id.ptr_layout));
        // A pull reloads from the start, so the count drops back to the first page's twenty.
        idleUntil(() -> cards(list) == 20);
    }

    @Test
    public void anEmptyFeedSaysSoAndANetworkErrorGivesAMessage() throws Exception {
        // Other users take away what fills the feed of a newcomer: the hot contents.
        assertEquals(200, request("DELETE", "api/contents/2", "yifan"));
        assertEquals(200, request("DELETE", "api/contents/1/hearts", "zhaoqing"));
        signIn("xinren", "xinren123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = feed(main);
        // An empty feed shows its message in the first row and holds no cards.
        idleUntil(() -> text(row(list, 0)).equals(main.getString(R.string.error_trends_empty)));
        assertEquals(0, cards(list));

        // With the server stopped, the pull fails and the toast reports a network error.
        server().stop();
        try {
            pullDown(main.findViewById(R.id.ptr_layout));
            idleUntil(() -> lastToast() != null);
            assertEquals("网络连接失败，请稍后再试", lastToast());
        } finally {
            // Runs in finally so that later tests get a running server even if an assert here
            // fails.
            stopServer();
            startServer();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theBadgeCountsTheUnreadAndOpensTheNotifications() throws Exception {
        MainActivity main = signInToFeed("xiaoyu", "xiaoyu123");
        View notifications = main.findViewById(R.id.action_notifications);
        // The badge appears once the unread count has loaded.
        idleUntil(() -> hasBadge(notifications));

        notifications.performClick();
        Activity shown = follow(main);
        assertTrue(shown instanceof NotificationActivity);
        idleUntil(() -> text(shown.getWindow().getDecorView()).contains("陈默评论了你的状态 好漂亮！"));
        // Back on the feed, a pull reloads it and the count with it: all is read now.
        row(feed(main), 0);
        pullDown(main.findViewById(R.id.ptr_layout));
        // The notifications were read while that screen was open, so the reload clears the badge.
        idleUntil(() -> !hasBadge(notifications));
    }

    /** Whether the action's icon has the red badge, a circle around (57, 15), drawn on it. */
    private static boolean hasBadge(View action) {
        Drawable icon = ((ActionMenuItemView) action).getItemData().getIcon();
        Bitmap bitmap = icon instanceof BitmapDrawable ? ((BitmapDrawable) icon).getBitmap() : null;
        // A non-bitmap icon counts as having no badge. The width check keeps x = 57 inside the
        // bitmap, and (57, 4) is taken to lie inside the red circle.
        return bitmap != null && bitmap.getWidth() > 57 && bitmap.getPixel(57, 4) == Color.RED;
    }

    /** The cards of the feed, its footer left out. */
    private static int cards(ListView list) {
        // Footer views are counted by the adapter, so they are subtracted to leave only the cards.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }
}
