package com.talderex.hearts9;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.volley.Response;
import com.talderex.hearts9.app.ContentDetailActivity;
import com.talderex.hearts9.app.MainActivity;
import com.talderex.hearts9.app.NotificationActivity;
import com.talderex.hearts9.app.UserFriendsActivity;
import com.talderex.hearts9.model.Comment;
import com.talderex.hearts9.model.Content;
import com.talderex.hearts9.model.User;
import com.talderex.hearts9.toolbox.BaseRequest;
import com.talderex.hearts9.toolbox.Ht9Request;
import com.talderex.volley.toolbox.OkVolley;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notifications list, and the notifications the server makes of other users' actions.
 */
public class NotificationTest extends AppTestSupport {

    private int mDone;

    @Before
    public void touchMode() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    @Test
    public void rowsAreWordedByTypeAndOpenTheirScreen() throws Exception {
        MainActivity main = signInToFeed("xiaoyu", "xiaoyu123");
        ListView list = openNotifications(main);
        assertEquals(Arrays.asList("王一帆等2人喜欢了你的状态|img", "陈默评论了你的状态|好漂亮！|img",
                "王一帆评论了你的状态|在哪里拍的？|img", "赵晴等3人喜欢了你"), rows(list));

        Activity screen = (Activity) list.getContext();
        click(list, 3);
        Intent followers = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserFriendsActivity.class.getName(), followers.getComponent().getClassName());
        assertEquals(8002, followers.getIntExtra(UserFriendsActivity.FRIENDS_TYPE, 0));
        assertEquals(1, ((User) followers.getParcelableExtra(Consts.KEY_USER)).id);
        click(list, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, ((Content) detail.getParcelableExtra(Consts.KEY_CONTENT)).id);
    }

    @Test
    public void othersActionsArriveUnreadAndAreReadPageByPage() throws Exception {
        MainActivity main = signInToFeed("yifan", "yifan123");
        Ht9Request r = Ht9Request.getInstance();
        Comment[] mine = new Comment[1];
        act("seed-token-yifan", r.addComment(1, 0, "我也想去", c -> {
            mine[0] = c;
            mDone++;
        }, failed()));
        act("seed-token-chenmo", r.follow("3", done(), failed()));
        act("seed-token-chenmo", r.addComment(1, mine[0].id, "下次一起", done(), failed()));
        act("seed-token-chenmo", r.contentHeart(6, done(), failed()));
        for (int i = 1; i <= 20; i++) {
            act("seed-token-chenmo", r.addComment(6, 0, "评论" + i, done(), failed()));
        }
        // A second heart joins the unread like notification.
        act("seed-token-zhaoqing", r.contentHeart(6, done(), failed()));
        assertEquals(25, unreadCount());

        ListView list = openNotifications(main);
        assertEquals(20 + 1, list.getCount());
        assertEquals(Arrays.asList("赵晴等2人喜欢了你的状态|img", "陈默评论了你的状态|评论20|img"),
                rows(list).subList(0, 2));
        assertEquals(5, unreadCount());

        scrollToEnd(list);
        idleUntil(() -> list.getCount() == 25 + 1);
        scrollToEnd(list);
        List<String> rows = rows(list);
        assertEquals(Arrays.asList("陈默评论了你的状态|评论1|img", "陈默回复了你评论的状态|下次一起|img", "陈默喜欢了你",
                "林小雨喜欢了你的文章", "林小雨评论了你的文章|收藏了。"), rows.subList(rows.size() - 5, rows.size()));
        assertEquals(0, unreadCount());

        // The like notification is read now, so a new heart makes a new one.
        act("seed-token-xiaoyu", r.contentHeart(6, done(), failed()));
        pull(list);
        idleUntil(() -> rows(list).get(0).equals("林小雨喜欢了你的状态|img"));
        assertEquals(20 + 1, list.getCount());
    }

    @Test
    public void noNotificationsShowsTheEmptyText() throws Exception {
        ListView list = openNotifications(signInToFeed("zhaoqing", "zhaoqing123"));
        assertEquals(1, list.getCount());
        assertTrue(textsOf(list.getChildAt(0)).contains("暂时没有通知"));
    }

    private <T> Response.Listener<T> done() {
        return response -> mDone++;
    }

    private static Response.ErrorListener failed() {
        return error -> fail(error.getMessage());
    }

    /** Sends the request as the user of the token and waits for its answer. */
    private void act(String token, BaseRequest<?> request) throws Exception {
        mDone = 0;
        OkVolley.getInstance().getRequestQueue().add(request.auth(token));
        idleUntil(() -> mDone == 1);
    }

    /** The count the main screen's badge shows. */
    private static int unreadCount() throws Exception {
        int[] total = {-1};
        OkVolley.getInstance().getRequestQueue().add(Ht9Request.getInstance().fetchNotiCount(
                response -> total[0] = response.total, failed()));
        idleUntil(() -> total[0] >= 0);
        return total[0];
    }

    private static ListView openNotifications(MainActivity main) throws Exception {
        shadowOf(main).clickMenuItem(R.id.action_notifications);
        Activity screen = follow(main);
        assertTrue(screen instanceof NotificationActivity);
        ListView list = (ListView) screen.findViewById(R.id.notification_list);
        idleUntil(() -> list.getCount() > 1 || textsOf(list).size() > 0);
        return list;
    }

    private static void scrollToEnd(ListView list) {
        layout(list);
        list.setSelection(list.getCount() - 1);
        layout(list);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list,
                AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Pulls the list down from its top, as a finger would. */
    private static void pull(ListView list) {
        View layout = (View) list.getParent();
        layout(layout);
        list.setSelection(0);
        layout(layout);
        long t = SystemClock.uptimeMillis();
        int[] ys = {10, 60, 700, 700};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], 200, ys[i], 0));
        }
    }

    private static void click(ListView list, int position) {
        layout(list);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** The visible rows: title, then the comment and "img" when shown. */
    private static List<String> rows(ListView list) {
        layout(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = (TextView) row.findViewById(R.id.title);
            if (title != null) {
                View comment = row.findViewById(R.id.subtitle);
                rows.add(title.getText()
                        + (comment.getVisibility() == View.VISIBLE ? "|" + ((TextView) comment).getText() : "")
                        + (row.findViewById(R.id.image).getVisibility() == View.VISIBLE ? "|img" : ""));
            }
        }
        return rows;
    }

    private static List<String> textsOf(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.addAll(textsOf(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
