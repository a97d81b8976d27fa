/*
 * Shows a user's name, intro and circular avatar under a compact header of friend hearts. The user
 * is stored before init runs, since init builds the header from the user's friend-heart count and
 * list. setupInnerViewElements then binds the views and fills them from the user.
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
import com.talderex.hearts9.model.User;
import com.talderex.hearts9.toolbox.CircleTransformation;
import com.talderex.hearts9.toolbox.ImageLoaderHelper;

import it.gmariotti.cardslib.library.internal.Card;

public class TrendsUserCard extends Card {
    @InjectView(R.id.avatar)
    ImageView mAvatar;
    @InjectView(R.id.user_name)
    TextView mUserName;
    @InjectView(R.id.user_intro)
    TextView mUserIntro;
    private User mUser;

    public TrendsUserCard(Context context, User user) {
        super(context, R.layout.card_view_trends_user_inner_layout);
        mUser = user;
        init();
    }

    /**
     * Replacing the user does not rebuild the header, so its friend data stays that of the
     * constructor's user. The body follows the new user on the next setup.
     */
    public void setUser(User user) {
        mUser = user;
    }

    public User getUser() {
        return mUser;
    }

    protected void init() {
        TrendsLiteCardHeader header = new TrendsLiteCardHeader(getContext(), mUser.countFriendHearts,
                mUser.friendHearts);
        addCardHeader(header);
    }

    @Override
    public void setupInnerViewElements(ViewGroup parentCardLayout, View view) {
        ButterKnife.inject(this, view);

        mUserName.setText(mUser.name);
        mUserIntro.setText(mUser.intro);
        // The large trends avatar dimensions set the requested size. The image is then
        // circle-transformed and center-cropped into mAvatar.
        ImageLoaderHelper.getInstance().load(mUser.getAvatar())
                .resize(getContext().getResources().getDimensionPixelSize(R.dimen.trends_avatar_large_width),
                        getContext().getResources().getDimensionPixelSize(R.dimen.trends_avatar_large_height))
                .transform(new CircleTransformation())
                .centerCrop()
                .into(mAvatar);
    }

    @Override
    public int getType() {
        // Type 7 sets the user layout apart from the subject card's 6.
        return 7;
    }
}
