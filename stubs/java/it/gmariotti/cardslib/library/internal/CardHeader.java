// Stand-in for cardslib's CardHeader: the header shown above a card's inner layout.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A card header with its own inner layout, filled by {@link #setupInnerViewElements} on every
 * bind of the card.
 */
public class CardHeader {

    private final Context mContext;
    private final int mInnerLayout;

    public CardHeader(Context context, int innerLayout) {
        mContext = context;
        mInnerLayout = innerLayout;
    }

    public Context getContext() {
        return mContext;
    }

    public int getInnerLayout() {
        return mInnerLayout;
    }

    /**
     * Fills the inflated header layout {@code view}.
     */
    public void setupInnerViewElements(ViewGroup parent, View view) {
    }
}
