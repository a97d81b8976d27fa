/*
 * Tests deleting one's own content from ContentDetailActivity opened from the feed, a subject page
 * and a profile. After confirmation the detail must finish with result code 1107 and the content
 * id in con_id. After handBack, the opening list must no longer hold that card. It also covers a
 * content that someone other than its creator views, a delete that fails because the content is
 * already gone on the server, and a content removed before it opens. Server-side changes are made
 * with request() as seed users.
 */
package com.talderex.hearts9;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.talderex.hearts9.app.ContentDetailActivity;
import com.talderex.hearts9.app.MainActivity;
import com.talderex.hearts9.app.SubjectDetailActivity;
import com.talderex.hearts9.app.UserProfileActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Deleting one's own content from its detail, and a content that is gone by the time it is opened.
 */
public class ContentDeleteTest extends ContentTestSupport {

    /** Taps the delete action and confirms; returns once the screen has answered. */
    private static void deleteAndConfirm(ContentDetailActivity detail) throws Exception {
        // The delete action is looked for only after the detail has set result code 1104; the
        // tests for someone else's content wait the same way.
        idleUntil(() -> shadowOf(detail).getResultCode() == 1104);
        // text() fails the test if no shown view reads exactly "删除", so this also checks that the
        // creator sees the action.
        text(detail.getWindow().getDecorView(), "删除").performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除这条内容吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Ending on either finishing or the failure toast lets the failing-delete test reuse this
        // helper.
        idleUntil(() -> detail.isFinishing() || "删除失败".equals(lastToast()));
    }

    private static void assertClosedAsDeleted(ContentDetailActivity detail, int contentId) {
        assertTrue(detail.isFinishing());
        assertEquals(1107, shadowOf(detail).getResultCode());
        // The default -1 makes a missing con_id extra fail the check.
        assertEquals(contentId, shadowOf(detail).getResultIntent().getIntExtra("con_id", -1));
    }

    @Test
    public void deletingOnesOwnContentClosesTheDetailAndTheFeedDropsItsCard() throws Exception {
        MainActivity main = signInToFeed("chenmo", "chenmo123");
        // Content 5 was created by the signed-in seed user.
        ContentDetailActivity detail = open(main, feed(main), 5);
        deleteAndConfirm(detail);
        assertClosedAsDeleted(detail, 5);
        handBack(main, detail);
        assertNull(row(feed(main), card -> contentIdOf(card) == 5));
        // The server must no longer have the content, seen here through a separate request.
        assertEquals(404, request("GET", "api/contents/5", "chenmo"));
    }

    @Test
    public void theSubjectPageDropsTheDeletedCardToo() throws Exception {
        MainActivity main = signInToFeed("chenmo", "chenmo123");
        // The card has to be in the feed before its subject label can be tapped.
        idleUntil(() -> row(feed(main), card -> contentIdOf(card) == 1) != null);
        // The subject label on a card opens that subject's page, whose list then serves as the one
        // the detail is opened from.
        row(feed(main), card -> contentIdOf(card) == 1).findViewById(R.id.content_subject).performClick();
        Activity subject = follow(main);
        assertTrue(subject instanceof SubjectDetailActivity);
        ListView contents = (ListView) subject.findViewById(R.id.contents_list);
        ContentDetailActivity detail = open(subject, contents, 1);
        deleteAndConfirm(detail);
        assertClosedAsDeleted(detail, 1);
        handBack(subject, detail);
        assertNull(row(contents, card -> contentIdOf(card) == 1));
    }

    @Test
    public void theProfileDropsTheDeletedCard() throws Exception {
        MainActivity main = signInToFeed("yifan", "yifan123");
        shadowOf(main).clickMenuItem(R.id.action_my_profile);
        Activity profile = follow(main);
        assertTrue(profile instanceof UserProfileActivity);
        ListView contents = (ListView) profile.findViewById(R.id.content_list);
        ContentDetailActivity detail = open(profile, contents, 6);
        deleteAndConfirm(detail);
        assertClosedAsDeleted(detail, 6);
        handBack(profile, detail);
        // The profile's own content list must drop the card as well.
        assertNull(row(contents, card -> contentIdOf(card) == 6));
    }

    @Test
    public void onlyTheCreatorSeesDeleteAndAFailedDeleteKeepsTheScreen() throws Exception {
        MainActivity main = signInToFeed("xiaoyu", "xiaoyu123");
        ContentDetailActivity others = open(main, feed(main), 2);
        idleUntil(() -> shadowOf(others).getResultCode() == 1104);
        // findText returns null instead of failing, so it can show that the action is absent.
        assertNull(findText(others.getWindow().getDecorView(), "删除"));
        others.finish();

        ContentDetailActivity detail = open(main, feed(main), 3);
        // Deleted meanwhile on another device of the same user.
        assertEquals(200, request("DELETE", "api/contents/3", "xiaoyu"));
        deleteAndConfirm(detail);
        // The later delete from the screen fails, and the screen must say so and stay open.
        assertEquals("删除失败", lastToast());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void aContentGoneBeforeItOpensClosesAsDeleted() throws Exception {
        MainActivity main = signInToFeed("yifan", "yifan123");
        idleUntil(() -> row(feed(main), card -> contentIdOf(card) == 4) != null);
        // Removed on the server after the feed has loaded the card but before the detail asks for
        // it.
        assertEquals(200, request("DELETE", "api/contents/4", "zhaoqing"));
        ContentDetailActivity detail = open(main, feed(main), 4);
        // No tap is needed; the detail closes on its own when it finds the content gone.
        idleUntil(detail::isFinishing);
        assertClosedAsDeleted(detail, 4);
        // The comments, asked for at the same time, fail too and may show their own message.
        assertTrue(ShadowToast.showedToast("内容已被删除"));
        handBack(main, detail);
        assertNull(row(feed(main), card -> contentIdOf(card) == 4));
    }
}
