/*
 * Finds cards in a content list by a predicate on the card, scrolls to their rows or taps them,
 * and reads the detail screen's comment list and its loading footer. The private position search
 * backs card, row and open, so all three agree on which row matches, and contentIdOf is the usual
 * key for the predicate. handBack replays a finished screen's result into the screen that opened
 * it, then drains the main looper so the opener has handled the result before the test goes on.
 */
package com.talderex.hearts9;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talderex.hearts9.app.ContentDetailActivity;
import com.talderex.hearts9.view.card.ContentBaseCard;
import com.talderex.hearts9.view.card.ContentCommentCard;
import com.talderex.hearts9.view.card.ProfileContentBaseCard;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import it.gmariotti.cardslib.library.internal.Card;

import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers for the screens around a content's detail: list rows, taps and results handed back.
 */
public abstract class ContentTestSupport extends ListScreenSupport {

    /**
     * Walks the adapter from the top, header and footer rows included, and skips items that are
     * not cards. It returns the first matching index, or -1 when nothing matches, including on an
     * empty list.
     */
    private static int position(ListView list, Predicate<Card> match) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Card && match.test((Card) item)) {
                return i;
            }
        }
        return -1;
    }

    /** The list's card that matches, or null. */
    protected static Card card(ListView list, Predicate<Card> match) {
        int position = position(list, match);
        return position < 0 ? null : (Card) list.getAdapter().getItem(position);
    }

    /** Scrolls the list to the row whose card matches and returns that row's view. */
    protected static View row(ListView list, Predicate<Card> match) {
        int position = position(list, match);
        return position < 0 ? null : row(list, position);
    }

    /** Taps the row of the given content in a list and returns the detail screen it opens. */
    protected static ContentDetailActivity open(Activity opener, ListView list, int contentId) throws Exception {
        // Waits until a matching row can be scrolled into view, since the list may still be
        // loading; the second lookup then takes a fresh row view to click.
        idleUntil(() -> row(list, card -> contentIdOf(card) == contentId) != null);
        row(list, card -> contentIdOf(card) == contentId).performClick();
        return (ContentDetailActivity) follow(opener);
    }

    /** The content id of a list card, or 0 for cards that show no content. */
    protected static int contentIdOf(Card card) {
        if (card instanceof ContentBaseCard) {
            return ((ContentBaseCard) card).getContent().id;
        }
        // Any other card type yields 0, so searching for content id 0 would match every card that
        // shows no content.
        return card instanceof ProfileContentBaseCard ? ((ProfileContentBaseCard) card).getContent().id : 0;
    }

    protected static ListView commentList(Activity detail) {
        return (ListView) detail.findViewById(R.id.comment_list);
    }

    /** Whether the comment list's footer has stopped its spinner: the last page has arrived. */
    protected static boolean allCommentsLoaded(Activity detail) {
        ListView list = commentList(detail);
        // Treats the adapter's last item as the footer and builds a fresh view of it; its first
        // child is the spinner, which is hidden once no more pages remain.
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

    /** Hands the result the closed screen set back to the screen that opened it. */
    protected static void handBack(Activity opener, Activity closed) {
        // Passes the closed screen's own start intent as the request, together with its result
        // code and result data.
        shadowOf(opener).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(),
                shadowOf(closed).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
