/*
 * Each test signs in, opens a profile and waits with idleUntil until the asynchronously filled
 * list reaches a known row count, and only then compares row texts, since the count is the only
 * sign that a page has arrived. Paging goes through scrollToEnd: a trailing "…" row means more may
 * load, and a scroll that brings nothing leaves that row blank rather than removing it.
 */
package com.talderex.hearts9;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talderex.hearts9.app.UserContentsActivity;
import com.talderex.hearts9.app.UserProfileActivity;
import com.talderex.hearts9.model.User;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profiles: the header, created and hearted contents, following, and all of a user's contents. */
public class UserProfileTest extends ListScreenSupport {

    /** Opens someone's profile as a list row or a card's author does, with the user under KEY_USER. */
    private static UserProfileActivity openProfile(int id) throws Exception {
        // Sign-in comes first so the screen has a viewer; for ids 4 and 6 that viewer is another
        // user, which the hidden settings item relies on.
        signInToFeed("xiaoyu", "xiaoyu123");
        return start(UserProfileActivity.class, new Intent().putExtra(Consts.KEY_USER, user(id)));
    }

    /**
     * The profile and contents screens share the content_list id, so this one lookup serves both.
     */
    private static ListView list(Activity screen) {
        return (ListView) screen.findViewById(R.id.content_list);
    }

    @Test
    public void ownProfileFromTheFeedMenu() throws Exception {
        Activity profile = ownProfile("xiaoyu", "xiaoyu123");
        assertTrue(profile instanceof UserProfileActivity);
        ListView list = list(profile);
        // 6 rows: the header, one created content, the hearted title, two hearted contents, and
        // "…".
        idleUntil(() -> list.getCount() == 6);
        assertEquals(Arrays.asList("林小雨 北京 爱拍照，也爱旅行 我喜欢的人 喜欢我的人",
                "今天的草地很绿。 摄影 2 喜欢 2 评论", "喜欢的内容",
                "王一帆 广州早茶指南 早茶要趁早，七点前去不用排队。 美食 1 喜欢 1 评论",
                "陈默 周末骑车去了郊外，天很蓝。 骑行 3 喜欢 1 评论", "…"), rows(list));
        TextView name = (TextView) profile.findViewById(R.id.user_name);
        // Index 2 is the right-hand compound drawable, expected on the name in one's own profile.
        assertNotNull(name.getCompoundDrawables()[2]);
        ImageView avatar = (ImageView) profile.findViewById(R.id.avatar);
        // The avatar loads asynchronously, so the test waits for it rather than checking at once.
        idleUntil(() -> avatar.getDrawable() != null);
        assertEquals(View.GONE, profile.findViewById(R.id.like_button).getVisibility());

        Menu menu = shadowOf(profile).getOptionsMenu();
        assertTrue(menu.findItem(R.id.settings).isVisible());
    }

    @Test
    public void someoneElsesProfileShowsFourCreatedAndEveryHeartedContent() throws Exception {
        UserProfileActivity profile = openProfile(6);
        ListView list = list(profile);
        // Row 5 of these 13 is the see-more row that the last test taps.
        idleUntil(() -> list.getCount() == 13);
        List<String> rows = rows(list);
        assertEquals("安安 杭州 学设计的，每天画一张 关注 她喜欢的人", rows.get(0));
        assertEquals(Arrays.asList("设计练习第21天 设计", "设计练习第20天 设计", "设计练习第19天 设计",
                "设计练习第18天 设计", "查看更多发布的内容", "喜欢的内容"), rows.subList(1, 7));
        assertFalse(shadowOf(profile).getOptionsMenu().findItem(R.id.settings).isVisible());

        // The first scroll adds a page (13 to 14 rows); the second finds nothing and only blanks
        // row 13, so the test waits for an empty text instead of a count.
        scrollToEnd(profile, list);
        idleUntil(() -> list.getCount() == 14);
        scrollToEnd(profile, list);
        idleUntil(() -> rows(list).get(13).isEmpty());
        assertEquals(Arrays.asList("安安 设计练习第6天 设计 1 喜欢", "安安 设计练习第5天 设计 1 喜欢",
                "安安 设计练习第4天 设计 1 喜欢", "安安 设计练习第3天 设计 1 喜欢", "安安 设计练习第2天 设计 1 喜欢",
                "安安 设计练习第1天 设计 1 喜欢"), rows(list).subList(7, 13));
    }

    @Test
    public void followAndUnfollow() throws Exception {
        UserProfileActivity profile = openProfile(4);
        TextView like = (TextView) profile.findViewById(R.id.like_button);
        // Result code 1106 marks that the user has loaded, so the colour read next means
        // something: red is not followed, and each click flips it.
        idleUntil(() -> shadowOf(profile).getResultCode() == 1106);
        int red = app().getResources().getColor(R.color.red);
        assertEquals(red, like.getCurrentTextColor());

        like.performClick();
        idleUntil(() -> like.getCurrentTextColor() != red);
        // The result carries the whole updated User, intro included, not just the followed flag.
        User sent = shadowOf(profile).getResultIntent().getParcelableExtra(Consts.KEY_USER);
        assertTrue(sent.followed);
        assertEquals("读书，咖啡，电影", sent.intro);

        like.performClick();
        idleUntil(() -> like.getCurrentTextColor() == red);
        sent = shadowOf(profile).getResultIntent().getParcelableExtra(Consts.KEY_USER);
        assertFalse(sent.followed);
    }

    @Test
    public void moreCardListsAllCreatedContentsUntilAnEmptyPage() throws Exception {
        UserProfileActivity profile = openProfile(6);
        ListView list = list(profile);
        idleUntil(() -> list.getCount() == 13);
        tapRow(list, 5);
        Activity all = follow(profile);
        assertTrue(all instanceof UserContentsActivity);
        assertEquals("安安发布的内容", title(all));
        ListView contents = list(all);
        // 21 rows: 20 created contents plus "…".
        idleUntil(() -> contents.getCount() == 21);
        assertEquals("…", rows(contents).get(20));

        scrollToEnd(all, contents);
        // The second page adds 第1天 at index 20 and pushes "…" to 21; the empty third page keeps 22
        // rows and blanks the last one.
        idleUntil(() -> contents.getCount() == 22);
        assertEquals("设计练习第1天 设计 1 喜欢", rows(contents).get(20));
        assertEquals("…", rows(contents).get(21));
        scrollToEnd(all, contents);
        idleUntil(() -> rows(contents).get(21).isEmpty());
        assertEquals(22, contents.getCount());
    }
}
