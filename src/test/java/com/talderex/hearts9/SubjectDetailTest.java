/*
 * Drives a subject's page against the test server. open signs in, puts the numbered subject under
 * the extra "s" and starts the page, and rows reads each list row as text. The action-bar title
 * shows only after the list scrolls past its header, and more contents load when the list reaches
 * its end. Hearting changes the count in the header row and the like button's colour, and puts the
 * updated subject in the result intent.
 */
package com.talderex.hearts9;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.widget.ListView;
import android.widget.TextView;

import com.talderex.hearts9.app.SubjectDetailActivity;
import com.talderex.hearts9.model.Subject;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A subject's page: its header, its contents in pages, and hearting the subject. */
public class SubjectDetailTest extends ListScreenSupport {

    /** Opens the subject page as a subject tag or card does, with the subject under "s". */
    private static SubjectDetailActivity open(int id) throws Exception {
        signInToFeed("xiaoyu", "xiaoyu123");
        return start(SubjectDetailActivity.class, new Intent().putExtra("s", subject(id)));
    }

    private static boolean titleShown(SubjectDetailActivity page) {
        // The title is shown only while DISPLAY_SHOW_TITLE is set among the action bar's display
        // options.
        return (page.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE) != 0;
    }

    private static int color(int id) {
        // Reads a colour resource so it can be compared with a view's current text colour.
        return app().getResources().getColor(id);
    }

    @Test
    public void showsPagesOfContentsAndHeartsTheSubject() throws Exception {
        SubjectDetailActivity page = open(8);
        ListView list = (ListView) page.findViewById(R.id.contents_list);
        // 22 rows: the header, twenty contents and a footer showing "…" while more pages remain.
        idleUntil(() -> list.getCount() == 22);
        List<String> rows = rows(list);
        assertEquals("设计 0人关注 关注", rows.get(0));
        assertEquals("安安 设计练习第21天", rows.get(1));
        assertEquals("安安 设计练习第2天", rows.get(20));
        assertEquals("…", rows.get(21));
        assertFalse(titleShown(page));

        SwipeRefreshLayout pull = (SwipeRefreshLayout) page.findViewById(R.id.ptr_layout);
        pullDown(pull);
        assertTrue(pull.isRefreshing());
        idleUntil(() -> !pull.isRefreshing());
        // A pull reloads the first page and gives the same rows, so a refresh replaces rows
        // instead of appending them.
        assertEquals(rows, rows(list));

        scrollToEnd(page, list);
        assertTrue(titleShown(page));
        assertEquals("设计", title(page));
        // 23 rows: the header, all twenty-one contents and a footer whose text is now empty, as no
        // more pages remain.
        idleUntil(() -> list.getCount() == 23);
        assertEquals("安安 设计练习第1天", rows(list).get(21));
        assertEquals("", rows(list).get(22));

        TextView like = (TextView) page.findViewById(R.id.like_button);
        // The button is red before hearting and gray afterwards.
        assertEquals(color(R.color.red), like.getCurrentTextColor());
        like.performClick();
        idleUntil(() -> rows(list).get(0).equals("设计 1人关注 关注"));
        assertEquals(color(R.color.text_gray), like.getCurrentTextColor());
        // Each toggle puts the subject, with its new liked state, into the page's result intent
        // for the screen that opened it.
        Subject sent = shadowOf(page).getResultIntent().getParcelableExtra("s");
        assertTrue(sent.liked);

        like.performClick();
        idleUntil(() -> rows(list).get(0).equals("设计 0人关注 关注"));
        assertEquals(color(R.color.red), like.getCurrentTextColor());
        sent = shadowOf(page).getResultIntent().getParcelableExtra("s");
        assertFalse(sent.liked);
    }

    @Test
    public void subjectWithoutContentsSaysSo() throws Exception {
        SubjectDetailActivity page = open(2);
        ListView list = (ListView) page.findViewById(R.id.contents_list);
        // Subject 2 has no contents, so the second row shows the empty placeholder once loading
        // ends.
        idleUntil(() -> rows(list).get(1).equals("这个话题下还没有内容"));
        assertEquals("旅行 2人关注 关注", rows(list).get(0));
        // The button starts gray, the colour the first test shows for a hearted subject.
        assertEquals(color(R.color.text_gray), ((TextView) page.findViewById(R.id.like_button)).getCurrentTextColor());
    }
}
