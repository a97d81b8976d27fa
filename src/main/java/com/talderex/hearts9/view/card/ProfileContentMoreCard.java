/*
 * Card that shows a fixed string: the constructor stores it, and setupInnerViewElements binds the
 * message view and then copies the string into it.
 */
package com.talderex.hearts9.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talderex.hearts9.R;

import it.gmariotti.cardslib.library.internal.Card;

/**
 * <P>Card that shows a single line of message text.</P>
 */
public class ProfileContentMoreCard extends Card {

    @InjectView(R.id.message_text)
    TextView messageText;

    private String mText;

    public ProfileContentMoreCard(Context context, String text) {
        super(context, R.layout.card_view_more_inner_layout);
        mText = text;
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        // Binding must come first, because messageText stays null until inject fills it.
        ButterKnife.inject(this, view);
        messageText.setText(mText);
    }

    @Override
    public int getType() {
        // Reports type 0 to the card framework.
        return 0;
    }

}
