/*
 * Reaches the suggestion screen from one's own following list and by a direct start, and checks
 * both a filled list and the empty state.
 */
package com.talderex.hearts9;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.talderex.hearts9.app.UserProfileActivity;
import com.talderex.hearts9.app.UserSuggestionActivity;
import com.talderex.hearts9.toolbox.Ht9Request;
import com.talderex.volley.toolbox.OkVolley;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The users suggested to the active user. */
public class UserSuggestionTest extends ListScreenSupport {

    @Test
    public void ownFollowingListLeadsToSuggestedUsers() throws Exception {
        Activity following = tap(ownProfile("xiaoyu", "xiaoyu123"), R.id.heart_people);
        ListView list = users(following);
        // Row 0 of these four is the entry to suggestions, which is tapped next.
        idleUntil(() -> list.getCount() == 4);
        tapRow(list, 0);
        Activity suggestions = follow(following);
        assertTrue(suggestions instanceof UserSuggestionActivity);
        ListView suggested = users(suggestions);
        idleUntil(() -> suggested.getCount() == 5);
        // Four suggested users and an empty trailing row; row 2, 安安, opens that user's profile,
        // titled with the name.
        assertEquals(Arrays.asList("赵晴", "新人", "安安", "陆萌", ""), rows(suggested));

        tapRow(suggested, 2);
        Activity profile = follow(suggestions);
        assertTrue(profile instanceof UserProfileActivity);
        assertEquals("安安", title(profile));
    }

    @Test
    public void withEveryoneFollowedThereAreNoSuggestions() throws Exception {
        signInToFeed("yifan", "yifan123");
        // A one-element array lets the success lambdas count, since a local int cannot be changed
        // inside them.
        int[] followed = new int[1];
        // These four follows are made before the screen starts, so its list is expected to come
        // back empty.
        for (String id : new String[]{"2", "5", "6", "30"}) {
            OkVolley.getInstance().getRequestQueue().add(
                    Ht9Request.getInstance().follow(id, u -> followed[0]++, null));
        }
        idleUntil(() -> followed[0] == 4);
        UserSuggestionActivity suggestions = start(UserSuggestionActivity.class, new Intent());
        ListView list = users(suggestions);
        // The empty state is a row holding the message, not a list with no rows.
        idleUntil(() -> rows(list).get(0).equals("暂时没有推荐"));
    }
}
