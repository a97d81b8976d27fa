// Stand-in for cardslib's Card: the model of one card in a card list.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import it.gmariotti.cardslib.library.view.CardView;

/**
 * One card: an optional header and an inner layout. A {@link CardView} shows it and calls
 * {@link #setupInnerViewElements} on every bind. The constructors call no overridable method.
 */
public class Card {

    private final Context mContext;
    private final int mInnerLayout;
    private CardHeader mCardHeader;
    private OnCardClickListener mOnClickListener;
    private boolean mClickable;
    private int mBackgroundResourceId;
    private CardView mCardView;

    public interface OnCardClickListener {
        void onClick(Card card, View view);
    }

    public Card(Context context) {
        // cardslib's Card(Context) uses the library's base inner layout; this stub passes 0, so no
        // inner layout is set.
        this(context, 0);
    }

    public Card(Context context, int innerLayout) {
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
     * Sets the card's single header; a later call replaces the earlier header.
     */
    public void addCardHeader(CardHeader header) {
        mCardHeader = header;
    }

    public CardHeader getCardHeader() {
        return mCardHeader;
    }

    /**
     * Setting a listener also makes the card clickable.
     */
    public void setOnClickListener(OnCardClickListener listener) {
        mOnClickListener = listener;
        mClickable = listener != null;
    }

    public OnCardClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public void setClickable(boolean clickable) {
        mClickable = clickable;
    }

    public boolean isClickable() {
        return mClickable;
    }

    /**
     * The drawable the card view uses as its background; 0 keeps the view's own background.
     */
    public void setBackgroundResourceId(int drawableResId) {
        mBackgroundResourceId = drawableResId;
    }

    public int getBackgroundResourceId() {
        return mBackgroundResourceId;
    }

    /**
     * The view that currently shows this card, or null before the card is bound.
     */
    public CardView getCardView() {
        return mCardView;
    }

    public void setCardView(CardView cardView) {
        mCardView = cardView;
    }

    /**
     * Fills the inflated inner layout {@code view}; called on every bind and refresh.
     */
    public void setupInnerViewElements(ViewGroup parent, View view) {
    }

    /**
     * The list view type of this card; the adapter's view-type count must exceed it.
     */
    public int getType() {
        // Fixed at 0 here; cardslib returns the type set with setType.
        return 0;
    }
}
