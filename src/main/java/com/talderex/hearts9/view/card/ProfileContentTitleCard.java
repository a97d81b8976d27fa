/*
 * Card that shows a section title: the constructor keeps the string, and setupInnerViewElements
 * binds the view, sets the title background and writes the string.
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

public class ProfileContentTitleCard extends Card {

    @InjectView(R.id.title_text)
    TextView mTitleText;

    private String mTitle;

    public ProfileContentTitleCard(Context context, String title) {
        super(context, R.layout.card_view_profile_content_title_inner_layout);
        mTitle = title;
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        ButterKnife.inject(this, view);
        // Of the cards here, only this one sets its own background drawable during setup.
        setBackgroundResourceId(R.drawable.profile_content_title_background);
        mTitleText.setText(mTitle);
    }

    @Override
    public int getType() {
        return 6;
    }
}
