/*
 * Checks the following and followers lists reached from one's own profile: their titles, their row
 * texts, the profile each row opens, and the wording shown when a list is empty.
 */
package com.talderex.hearts9;

import android.app.Activity;
import android.widget.ListView;

import com.talderex.hearts9.app.UserFriendsActivity;
import com.talderex.hearts9.app.UserProfileActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Whom a user hearts and who hearts them. */
public class FriendsTest extends ListScreenSupport {

    @Test
    public void followingListOpensProfiles() throws Exception {
        Activity following = tap(ownProfile("xiaoyu", "xiaoyu123"), R.id.heart_people);
        assertTrue(following instanceof UserFriendsActivity);
        assertEquals("我喜欢的人", title(following));
        ListView list = users(following);
        idleUntil(() -> list.getCount() == 4);
        // The following list has a suggestion header first and an empty-text footer last, so its 4
        // rows hold 2 users.
        assertEquals(Arrays.asList("发现更多你可能喜欢的人", "王一帆", "陈默", ""), rows(list));

        // Position 2 counts the header row, so it is the second user.
        tapRow(list, 2);
        Activity profile = follow(following);
        assertTrue(profile instanceof UserProfileActivity);
        assertEquals("陈默", title(profile));
    }

    @Test
    public void followersOfTheActiveUserOpenProfiles() throws Exception {
        Activity followers = tap(ownProfile("xiaoyu", "xiaoyu123"), R.id.heart_me_people);
        assertEquals("喜欢我的人", title(followers));
        ListView list = users(followers);
        idleUntil(() -> list.getCount() == 4);
        // No header here: three users, then the footer.
        assertEquals(Arrays.asList("赵晴", "王一帆", "陈默", ""), rows(list));

        tapRow(list, 1);
        Activity profile = follow(followers);
        assertEquals("王一帆", title(profile));
    }

    @Test
    public void emptyListsSaySo() throws Exception {
        Activity profile = ownProfile("anan", "anan123");
        ListView following = users(tap(profile, R.id.heart_people));
        // With no one followed, the empty text takes row 1, after the header; the followers list
        // has no header, so its empty text is row 0.
        idleUntil(() -> rows(following).get(1).equals("你还没有喜欢的人"));
        ListView followers = users(tap(profile, R.id.heart_me_people));
        idleUntil(() -> rows(followers).get(0).equals("还没有人喜欢"));
    }
}
