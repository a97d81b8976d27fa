// Stand-in for cardslib's CardArrayAdapter: a list adapter whose rows are CardViews.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import it.gmariotti.cardslib.library.view.CardView;

import java.util.List;

/**
 * Shows the given list (kept, not copied) as CardView rows. Rows are recycled per
 * {@link Card#getType()}; subclasses with several types override {@link #getViewTypeCount()}.
 */
public class CardArrayAdapter extends ArrayAdapter<Card> {

    public CardArrayAdapter(Context context, List<Card> cards) {
        super(context, 0, cards);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardView cardView = convertView instanceof CardView ? (CardView) convertView
                : new CardView(getContext());
        cardView.setCard(getItem(position));
        return cardView;
    }
}
