package com.talderex.hearts9;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talderex.hearts9.app.ContentDetailActivity;
import com.talderex.hearts9.view.card.ContentBaseCard;
import com.talderex.hearts9.view.card.ContentCommentCard;
import com.talderex.hearts9.view.card.ProfileContentBaseCard;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.view.CardView;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers for the screens around a content's detail: list rows, taps and results handed back.
 */
public abstract class ContentTestSupport extends AppTestSupport {

    /** Scrolls the list to the row whose card matches and returns that row's view. */
    protected static CardView row(ListView list, Predicate<Card> match) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Card && match.test((Card) adapter.getItem(i))) {
                list.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                for (int j = 0; j < list.getChildCount(); j++) {
                    View child = list.getChildAt(j);
                    if (child instanceof CardView && ((CardView) child).getCard() == adapter.getItem(i)) {
                        return (CardView) child;
                    }
                }
            }
        }
        return null;
    }

    /** Taps the row of the given content in a list and returns the detail screen it opens. */
    protected static ContentDetailActivity open(Activity opener, ListView list, int contentId) throws Exception {
        idleUntil(() -> row(list, card -> contentIdOf(card) == contentId) != null);
        row(list, card -> contentIdOf(card) == contentId).performClick();
        return (ContentDetailActivity) follow(opener);
    }

    /** The content id of a list card, or 0 for cards that show no content. */
    protected static int contentIdOf(Card card) {
        if (card instanceof ContentBaseCard) {
            return ((ContentBaseCard) card).getContent().id;
        }
        return card instanceof ProfileContentBaseCard ? ((ProfileContentBaseCard) card).getContent().id : 0;
    }

    protected static ListView commentList(Activity detail) {
        return (ListView) detail.findViewById(R.id.comment_list);
    }

    /** Whether the comment list's footer has stopped its spinner: the last page has arrived. */
    protected static boolean allCommentsLoaded(Activity detail) {
        ListView list = commentList(detail);
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        return footer.getChildAt(0).getVisibility() != View.VISIBLE;
    }

    /** The texts of the comment rows, in list order. */
    protected static List<String> comments(Activity detail) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = commentList(detail).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof ContentCommentCard) {
                texts.add(((ContentCommentCard) adapter.getItem(i)).getComment().text);
            }
        }
        return texts;
    }

    /** Drags the list up by a finger's slow swipe, which ends in the idle scroll state. */
    protected static void dragUp(ListView list) {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        int x = list.getWidth() / 2;
        int y = list.getHeight() * 3 / 4;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - i * 15, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, y - 150, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a request to the server stand-in as a seed user on another device; returns the HTTP status. */
    protected static int request(String method, String path, String user) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                app().getString(R.string.api_base_url) + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "Bearer seed-token-" + user);
        int status = connection.getResponseCode();
        connection.disconnect();
        return status;
    }

    /** Hands the result the closed screen set back to the screen that opened it. */
    protected static void handBack(Activity opener, Activity closed) {
        shadowOf(opener).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(),
                shadowOf(closed).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view under root whose text is the given one. */
    protected static TextView text(View root, String text) {
        TextView found = findText(root, text);
        assertNotNull("no view shows " + text, found);
        return found;
    }

    protected static TextView findText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
