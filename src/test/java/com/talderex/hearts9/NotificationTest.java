/*
 * Checks the notification screen opened from the feed menu: how each notification type is worded,
 * which rows show a picture, that a notification keeps its id when parceled, where taps lead,
 * paging at the list's end, pull-to-refresh, and the empty state. openNotifications waits until
 * either rows beyond the footer or the empty text appear.
 */
package com.talderex.hearts9;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.talderex.hearts9.app.ContentDetailActivity;
import com.talderex.hearts9.app.MainActivity;
import com.talderex.hearts9.app.NotificationActivity;
import com.talderex.hearts9.app.UserFriendsActivity;
import com.talderex.hearts9.model.Content;
import com.talderex.hearts9.model.Notification;
import com.talderex.hearts9.model.User;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notifications list.
 */
public class NotificationTest extends ListScreenSupport {

    @Before
    public void touchMode() {
        // Every test runs in touch mode, which is set before the screen is opened.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    @Test
    public void rowsAreWordedByTypeAndOpenTheirScreen() throws Exception {
        MainActivity main = signInToFeed("xiaoyu", "xiaoyu123");
        ListView list = openNotifications(main);
        // Each list ends with a footer row whose text is empty.
        assertEquals(Arrays.asList("王一帆等2人喜欢了你的状态", "陈默评论了你的状态 好漂亮！",
                "王一帆评论了你的状态 在哪里拍的？", "赵晴等3人喜欢了你", ""), rows(list));
        // Only a status shows its picture.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.image).getVisibility());
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.image).getVisibility());
        // A notification passed on as a parcel keeps its id.
        Notification first = (Notification) list.getAdapter().getItem(0);
        // A nonzero id keeps the round trip below from passing on a default 0.
        assertTrue(first.id != 0);
        Parcel parcel = Parcel.obtain();
        first.writeToParcel(parcel, 0);
        // Rewinds to the start, so reading begins where writing began.
        parcel.setDataPosition(0);
        assertEquals(first.id, Notification.CREATOR.createFromParcel(parcel).id);

        Activity screen = (Activity) list.getContext();
        tapRow(list, 3);
        Intent followers = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserFriendsActivity.class.getName(), followers.getComponent().getClassName());
        // Row 3 opens the followers list of user 1, with the friends type the test expects as
        // 8002.
        assertEquals(8002, followers.getIntExtra(UserFriendsActivity.FRIENDS_TYPE, 0));
        assertEquals(1, ((User) followers.getParcelableExtra(Consts.KEY_USER)).id);
        tapRow(list, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContentDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 0 opens content 3.
        assertEquals(3, ((Content) detail.getParcelableExtra(Consts.KEY_CONTENT)).id);
    }

    @Test
    public void theListPagesOnAtItsEndAndAPullReloadsTheFirstPage() throws Exception {
        MainActivity main = signInToFeed("yifan", "yifan123");
        // Twenty comments on one's status, over the two notifications one has: more than a page.
        for (int i = 1; i <= 20; i++) {
            // Each comment is posted as another user on content 6, which gives this user one
            // notification per comment.
            assertEquals(200, request("POST", "api/contents/6/comments?text=" + i, "chenmo"));
        }
        ListView list = openNotifications(main);
        Activity screen = (Activity) list.getContext();
        // A first page of 20 rows plus the footer.
        assertEquals(20 + 1, list.getCount());

        scrollToEnd(screen, list);
        // Reaching the end loads the remaining two, the older notifications, after the twenty new
        // ones.
        idleUntil(() -> list.getCount() == 22 + 1);
        List<String> rows = rows(list);
        assertEquals(Arrays.asList("林小雨喜欢了你的文章", "林小雨评论了你的文章 收藏了。"), rows.subList(20, 22));

        // Scrolls back to the first row before the pull.
        row(list, 0);
        pullDown(screen.findViewById(R.id.ptr_layout));
        // The refresh replaces the list with the first page again, so the count drops back to 20
        // plus the footer.
        idleUntil(() -> list.getCount() == 20 + 1);
    }

    @Test
    public void noNotificationsShowsTheEmptyText() throws Exception {
        ListView list = openNotifications(signInToFeed("zhaoqing", "zhaoqing123"));
        assertEquals(1, list.getCount());
        // With nothing to show, the single child is the empty text.
        assertEquals("暂时没有通知", text(list.getChildAt(0)));
    }

    private static ListView openNotifications(MainActivity main) throws Exception {
        shadowOf(main).clickMenuItem(R.id.action_notifications);
        Activity screen = follow(main);
        assertTrue(screen instanceof NotificationActivity);
        ListView list = (ListView) screen.findViewById(R.id.notification_list);
        idleUntil(() -> list.getCount() > 1 || !text(list).isEmpty());
        return list;
    }
}
