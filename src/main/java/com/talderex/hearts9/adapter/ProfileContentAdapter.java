/*
 * Shows profile cards in a list, differing from the base card adapter only in how many row view
 * types it reports.
 */
package com.talderex.hearts9.adapter;

import android.content.Context;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;

import java.util.List;

public class ProfileContentAdapter extends CardArrayAdapter {

    public ProfileContentAdapter(Context context, List<Card> cards) {
        super(context, cards);
    }

    /**
     * Every card's view type must lie in 0 to 7.
     */
    @Override
    public int getViewTypeCount(){
        return 8;
    }

}
