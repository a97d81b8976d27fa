/*
 * Supplies the compact header that the subject and user cards attach. It inflates its own inner
 * layout and keeps the friend-heart count and name list passed at construction. Each setup binds
 * its views and builds the info line from those two values.
 */
package com.talderex.hearts9.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talderex.hearts9.R;
import com.talderex.hearts9.util.ViewUtils;

import it.gmariotti.cardslib.library.internal.CardHeader;

import java.util.List;

public class TrendsLiteCardHeader extends CardHeader {
    @InjectView(R.id.heart_image)
    ImageView mHeartImage;
    @InjectView(R.id.card_header_info)
    TextView mCardHeaderInfo;
    private List<String> mFriendHearts;
    private int mCountFriendHearts;

    public TrendsLiteCardHeader(Context context, int countFriendHearts, List<String> friendHearts) {
        super(context, R.layout.card_view_trends_lite_header_inner_layout);
        mCountFriendHearts = countFriendHearts;
        mFriendHearts = friendHearts;
    }

    @Override
    public void setupInnerViewElements(ViewGroup parentCardLayout, View view) {
        // Views must be bound first, because mCardHeaderInfo is null until this call.
        ButterKnife.inject(this, view);

        // The interest string is passed as the verb, where the status header passes the like
        // string.
        mCardHeaderInfo.setText(ViewUtils.getContentHeartInfoText(getContext(), mCountFriendHearts,
                mFriendHearts, R.string.interest));
    }
}
