// Stand-in for cardslib's CardView: the view that shows one Card.
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

/**
 * A vertical layout holding the card header's inner layout (when the card has a header) and the
 * card's inner layout. Both are inflated afresh on every bind, so nothing a previous card hid or
 * changed carries over to a recycled row.
 */
public class CardView extends LinearLayout {

    private final Drawable mDefaultBackground;
    private Card mCard;

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mDefaultBackground = getBackground();
    }

    /**
     * Shows {@code card}: builds the header and inner layouts and runs their setup, applies the
     * card's background and wires its click listener.
     */
    public void setCard(Card card) {
        if (mCard != null && mCard != card && mCard.getCardView() == this) {
            mCard.setCardView(null);
        }
        mCard = card;
        card.setCardView(this);
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());

        CardHeader header = card.getCardHeader();
        if (header != null) {
            View headerView = inflater.inflate(header.getInnerLayout(), this, false);
            addView(headerView);
            header.setupInnerViewElements(this, headerView);
        }
        if (card.getInnerLayout() != 0) {
            View innerView = inflater.inflate(card.getInnerLayout(), this, false);
            addView(innerView);
            card.setupInnerViewElements(this, innerView);
        }

        // After the setup, which may set the background id itself.
        if (card.getBackgroundResourceId() != 0) {
            setBackgroundResource(card.getBackgroundResourceId());
        } else {
            setBackground(mDefaultBackground);
        }

        final Card.OnCardClickListener listener = card.getOnClickListener();
        if (card.isClickable() && listener != null) {
            final Card clicked = card;
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(clicked, CardView.this);
                }
            });
        } else {
            setOnClickListener(null);
            setClickable(false);
        }
    }

    /**
     * Shows the card's current state again.
     */
    public void refreshCard(Card card) {
        setCard(card);
    }
}
