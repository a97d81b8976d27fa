/*
 * Tests ContentDetailActivity opened from the main feed. Each test signs in a seed user and opens
 * a content by id. It waits with idleUntil for server answers, then checks shown text, the comment
 * list, popups, dialogs, and the detail's result code or intent. After handBack it checks the
 * feed's cards for hearts and follows. Changes made "on another device" go through request() with
 * another seed user's token, so the screen has to pick them up from the server.
 */
package com.talderex.hearts9;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talderex.hearts9.app.ContentDetailActivity;
import com.talderex.hearts9.app.ContentLikersActivity;
import com.talderex.hearts9.app.ImageViewActivity;
import com.talderex.hearts9.app.MainActivity;
import com.talderex.hearts9.app.UserProfileActivity;
import com.talderex.hearts9.model.Content;
import com.talderex.hearts9.model.User;
import com.talderex.hearts9.view.DynamicHeightImageView;
import com.talderex.hearts9.view.card.ContentCommentCard;
import com.talderex.hearts9.view.card.ContentBaseCard;
import com.talderex.hearts9.view.card.TrendsUserCard;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A content's detail opened from the feed: its blocks and comments, commenting, hearts, likers and images.
 */
public class ContentDetailTest extends ContentTestSupport {

    @Test
    public void showsTheServersCopyWithItsBlocksAndPagesOfComments() throws Exception {
        MainActivity main = signInToFeed("yifan", "yifan123");
        // Waits until the feed holds the card, so the feed's copy is loaded before the heart is
        // added elsewhere.
        idleUntil(() -> row(feed(main), card -> contentIdOf(card) == 28) != null);
        // Someone hearts it on another device after the feed has loaded: the detail shows the
        // server's copy and tells the feed.
        assertEquals(200, request("POST", "api/contents/28/hearts", "chenmo"));
        ContentDetailActivity detail = open(main, feed(main), 28);
        // A count of 1 includes the heart added after the feed loaded, so it shows the detail
        // asked the server for its own copy.
        idleUntil(() -> "1".equals(count(detail)));
        assertEquals(1104, shadowOf(detail).getResultCode());
        View screen = detail.getWindow().getDecorView();
        text(screen, "赵晴");
        TextView linked = text(screen, "推荐一个记读书笔记的地方：书单，欢迎交流。");
        // The shown text carries a URLSpan; only the first span's target is checked.
        URLSpan[] links = ((Spanned) linked.getText()).getSpans(0, linked.length(), URLSpan.class);
        assertEquals("http://example.com/books", links[0].getURL());
        // The second block of this content is an image, rendered as a DynamicHeightImageView.
        assertTrue(((ViewGroup) detail.findViewById(R.id.content_blocks)).getChildAt(1) instanceof DynamicHeightImageView);

        // The first page holds 20 comments; scrolling to the end loads the next page, which brings
        // the total to 22.
        idleUntil(() -> comments(detail).size() == 20);
        assertEquals("收藏了，第1楼", comments(detail).get(0));
        scrollToEnd(detail, commentList(detail));
        idleUntil(() -> comments(detail).size() == 22);
        assertEquals("已加入书架，第22楼", comments(detail).get(21));
        scrollToEnd(detail, commentList(detail));
        // After the last page, another scroll must not add rows; the real wait and idle give any
        // stray request time to land before the count is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(22, comments(detail).size());

        detail.finish();
        // Content 2's detail must show its title, author, subject label and body text.
        ContentDetailActivity article = open(main, feed(main), 2);
        idleUntil(() -> comments(article).size() == 1);
        View page = article.getWindow().getDecorView();
        text(page, "广州早茶指南");
        text(page, "王一帆");
        text(page, "美食");
        text(page, "推荐点心：虾饺、烧卖、叉烧包、肠粉。");
        assertEquals(Arrays.asList("收藏了。"), comments(article));
    }

    @Test
    public void aCommentIsSentAppendedAndTheInputClearedButBlankInputIsRefused() throws Exception {
        MainActivity main = signInToFeed("xiaoyu", "xiaoyu123");
        ContentDetailActivity detail = open(main, feed(main), 3);
        // Waits for every page, so before is final and a new comment cannot be mistaken for a late
        // page.
        idleUntil(() -> allCommentsLoaded(detail));
        int before = comments(detail).size();
        EditText input = (EditText) detail.findViewById(R.id.input_comment);
        // Whitespace-only input is refused at once with a toast, so no idle is needed before the
        // check.
        input.setText("  \n ");
        detail.findViewById(R.id.publish).performClick();
        assertEquals("请输入评论内容", lastToast());

        input.setText("拍得真好");
        detail.findViewById(R.id.publish).performClick();
        // The sent comment is appended at index before, the old end of the list.
        idleUntil(() -> comments(detail).size() == before + 1);
        assertEquals("拍得真好", comments(detail).get(before));
        assertEquals("", input.getText().toString());
        assertEquals("评论成功", lastToast());
    }

    @Test
    public void onlyOnesOwnCommentOffersDeleteAndDeletingDropsIt() throws Exception {
        MainActivity main = signInToFeed("xiaoyu", "xiaoyu123");
        ContentDetailActivity others = open(main, feed(main), 3);
        idleUntil(() -> comments(others).size() == 2);
        // Comment 1 on content 3 is by another user, so its popup must not offer delete.
        row(commentList(others), card -> ((ContentCommentCard) card).getComment().id == 1).performClick();
        assertFalse(popupItems().contains("删除"));
        // Closed before leaving this screen.
        popup().dismiss();
        others.finish();

        ContentDetailActivity detail = open(main, feed(main), 1);
        idleUntil(() -> comments(detail).size() == 1);
        row(commentList(detail), card -> ((ContentCommentCard) card).getComment().id == 3).performClick();
        // One's own comment, id 3 on content 1, offers exactly one item, and that item is delete.
        assertEquals(Arrays.asList("删除"), popupItems());
        ListView items = (ListView) popup().getContentView();
        // Position 0 is the delete item; the view argument is not needed.
        items.performItemClick(null, 0, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除这条评论吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The comment leaves the list at once; reopening then shows the server dropped it too.
        idleUntil(() -> comments(detail).isEmpty());
        detail.finish();
        ContentDetailActivity reopened = open(main, feed(main), 1);
        idleUntil(() -> allCommentsLoaded(reopened));
        assertTrue(comments(reopened).isEmpty());
    }

    @Test
    public void heartAndUnheartUpdateTheHeartAreaAndTheFeed() throws Exception {
        MainActivity main = signInToFeed("xiaoyu", "xiaoyu123");
        ContentDetailActivity detail = open(main, feed(main), 6);
        View screen = detail.getWindow().getDecorView();
        idleUntil(() -> shadowOf(detail).getResultCode() == 1104);
        // Before the tap there are no hearts and no line naming a liker.
        assertEquals("0", count(detail));
        assertNull(findText(screen, "陈默 喜欢"));
        // A friend hearts it meanwhile; the answer to one's own heart brings that along.
        assertEquals(200, request("POST", "api/contents/6/hearts", "chenmo"));
        // Reset so that the check after the tap sees only dialogs shown because of it.
        ShadowAlertDialog.reset();

        detail.findViewById(R.id.heart_area).performClick();
        idleUntil(() -> findText(screen, "已喜欢") != null);
        // 2 is one's own heart plus the friend's, which the answer to the heart carries along.
        assertEquals("2", count(detail));
        text(screen, "陈默 喜欢");
        // The author is followed, so no prompt.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        detail.finish();
        handBack(main, detail);
        // card() returns the card object, whose Content must now carry the detail's heart state.
        Content inFeed = ((ContentBaseCard) card(feed(main), card -> contentIdOf(card) == 6)).getContent();
        assertTrue(inFeed.liked);
        assertEquals(2, inFeed.countLikers);

        ContentDetailActivity again = open(main, feed(main), 6);
        idleUntil(() -> findText(again.getWindow().getDecorView(), "已喜欢") != null);
        again.findViewById(R.id.heart_area).performClick();
        // findText matches whole texts, so "喜欢" does not match "已喜欢"; this waits for the unhearted
        // label.
        idleUntil(() -> findText(again.getWindow().getDecorView(), "喜欢") != null);
        // Back to 1 because the friend's heart remains.
        assertEquals("1", count(again));
        again.finish();
        handBack(main, again);
        assertFalse(((ContentBaseCard) card(feed(main), card -> contentIdOf(card) == 6)).getContent().liked);
    }

    @Test
    public void theFirstHeartOffersTheUnfollowedAuthorsProfileOnceAndFollowingThereUpdatesTheFeed() throws Exception {
        MainActivity main = signInToFeed("zhaoqing", "zhaoqing123");
        // The signed-in user does not follow content 2's author.
        ContentDetailActivity detail = open(main, feed(main), 2);
        idleUntil(() -> shadowOf(detail).getResultCode() == 1104);
        ShadowAlertDialog.reset();
        detail.findViewById(R.id.heart_area).performClick();
        // The prompt appears only after the server answers the heart.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        text(prompt.getWindow().getDecorView(), "你喜欢了这条内容");
        assertEquals("去看看他", prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity profile = follow(detail);
        assertTrue(profile instanceof UserProfileActivity);
        // The profile receives the author in its Consts.KEY_USER extra.
        assertEquals("王一帆", ((User) profile.getIntent().getParcelableExtra(Consts.KEY_USER)).name);

        ShadowAlertDialog.reset();
        // This second tap unhearts, and no prompt may appear again.
        detail.findViewById(R.id.heart_area).performClick();
        idleUntil(() -> findText(detail.getWindow().getDecorView(), "喜欢") != null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Following them there reaches their content card and, further down, their user card in the feed.
        idleUntil(() -> shadowOf(profile).getResultCode() == 1106);
        profile.findViewById(R.id.like_button).performClick();
        // Polls until the profile's result carries the author as followed.
        idleUntil(() -> ((User) shadowOf(profile).getResultIntent().getParcelableExtra(Consts.KEY_USER)).followed);
        // Handed back in order: first the profile's result to the detail, then the detail's to the
        // feed.
        handBack(detail, profile);
        detail.finish();
        handBack(main, detail);
        assertTrue(((ContentBaseCard) card(feed(main), card -> contentIdOf(card) == 2)).getContent().creator.followed);
        // The feed's user card for the author must show the follow too, not only the content card.
        assertTrue(((TrendsUserCard) card(feed(main), card -> card instanceof TrendsUserCard)).getUser().followed);
    }

    @Test
    public void theLikerCountListsWhoHeartedItAndARowOpensTheirProfile() throws Exception {
        MainActivity main = signInToFeed("xiaoyu", "xiaoyu123");
        ContentDetailActivity detail = open(main, feed(main), 3);
        idleUntil(() -> "2".equals(count(detail)));
        // Tapping the liker count opens the likers list.
        detail.findViewById(R.id.count).performClick();
        Activity screen = follow(detail);
        assertTrue(screen instanceof ContentLikersActivity);
        ListView list = users(screen);
        // Three rows: the two likers plus the blank footer, which rows() reads as "".
        idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("王一帆", "陈默", ""), rows(list));

        // Row 1 is the second liker.
        shadowOf(list).performItemClick(1);
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("陈默", ((User) profile.getParcelableExtra(Consts.KEY_USER)).name);
        // The blank footer row below the last liker is no one.
        shadowOf(list).performItemClick(list.getCount() - 1);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void anImageBlockOpensTheLargeImage() throws Exception {
        MainActivity main = signInToFeed("xiaoyu", "xiaoyu123");
        ContentDetailActivity detail = open(main, feed(main), 3);
        ((ViewGroup) detail.findViewById(R.id.content_blocks)).getChildAt(1).performClick();
        Activity viewer = follow(detail);
        assertTrue(viewer instanceof ImageViewActivity);
        ImageView image = (ImageView) viewer.findViewById(R.id.image);
        idleUntil(() -> {
            // The clock moves an extra 100 ms each round, so delayed image delivery lands.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return image.getDrawable() instanceof BitmapDrawable;
        });
        // The decoded bitmap is checked as 320 x 320.
        assertEquals(320, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals(320, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
    }

    /** The liker count in the heart area. */
    private static String count(Activity detail) {
        return ((TextView) detail.findViewById(R.id.count)).getText().toString();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The titles of the items the comment popup shows. */
    private static List<String> popupItems() {
        // The popup's content view is a ListView whose items are MenuItem objects; their titles
        // are read in order.
        ListAdapter adapter = ((ListView) popup().getContentView()).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(((MenuItem) adapter.getItem(i)).getTitle().toString());
        }
        return titles;
    }
}
