/*
 * Fills the header of a trends article card from the Content held by the base header: creator
 * name, round avatar, subject label, title, and an optional heart or hot line.
 * setupInnerViewElements binds the views first and then wires two click targets. The avatar opens
 * the creator's profile, and the subject label hands the first subject to the callback set through
 * setCardSubjectCallBack. In the heart row, friend hearts take priority over hot status.
 */
package com.talderex.hearts9.view.card;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talderex.hearts9.Consts;
import com.talderex.hearts9.R;
import com.talderex.hearts9.app.UserProfileActivity;
import com.talderex.hearts9.model.Content;
import com.talderex.hearts9.toolbox.CircleTransformation;
import com.talderex.hearts9.toolbox.ImageLoaderHelper;
import com.talderex.hearts9.util.MiscUtils;
import com.talderex.hearts9.util.ViewUtils;

public class TrendsArticleCardHeader extends TrendsBaseCardHeader {

    @InjectView(R.id.card_header_info) TextView mCardHeaderInfo;
    @InjectView(R.id.content_subject) TextView mContentSubject;
    @InjectView(R.id.avatar) ImageView mAvatar;
    @InjectView(R.id.user_name) TextView mUserName;
    @InjectView(R.id.title) TextView mTitle;
    @InjectView(R.id.header_heart) LinearLayout mHeaderHeart;

    public TrendsArticleCardHeader(Context context, Content content) {
        super(context, R.layout.card_view_trends_content_header_article_inner_layout, content);
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        ButterKnife.inject(this, view);

        mUserName.setText(mContent.creator.name);

        // Requests the creator's avatar scaled to the trends avatar width and height dimension
        // values, center-cropped and passed through CircleTransformation, and puts the result in
        // mAvatar.
        ImageLoaderHelper.getInstance()
                .load(mContent.creator.getAvatar())
                .resize(getContext().getResources().getDimensionPixelSize(
                                R.dimen.trends_content_avatar_width),
                        getContext().getResources().getDimensionPixelSize(
                                R.dimen.trends_content_avatar_height))
                .transform(new CircleTransformation())
                .centerCrop()
                .into(mAvatar);
        mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), UserProfileActivity.class);
                // The creator object travels as an intent extra under KEY_USER, so Content.creator
                // must be a type that an Intent extra can carry.
                intent.putExtra(Consts.KEY_USER, mContent.creator);
                getContext().startActivity(intent);
                // Records the header click only after the profile activity has been started.
                MiscUtils.onUIClick(getContext(), Consts.UI_CLICK_HEADER, "content");
            }
        });

        ViewUtils.setupContentSubjectView(getContext(), mContent, mContentSubject);
        mContentSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until a callback is set, and the callback always receives the
                // first subject in the list.
                if (mCardSubjectCallBack != null) {
                    mCardSubjectCallBack.onSubjectClick(mContent.subjects.get(0));
                }
            }
        });

        mTitle.setText(mContent.title);

        // Friend hearts win over hot status. Content with countFriendHearts 2 and isHot true shows
        // the friend-hearts text, not the hot text.
        if (mContent.countFriendHearts > 0) {
            mHeaderHeart.setVisibility(View.VISIBLE);
            mCardHeaderInfo.setText(ViewUtils.getContentHeartInfoText(getContext(),
                    mContent.countFriendHearts, mContent.friendHearts, R.string.like));
        } else if (mContent.isHot) {
            mHeaderHeart.setVisibility(View.VISIBLE);
            // The hot line is a formatted string that names the first subject.
            mCardHeaderInfo.setText(
                    getContext().getString(R.string.trends_subject_hot, mContent.subjects.get(0).name));
        } else {
            // When neither condition holds, the whole heart row is hidden and mCardHeaderInfo is
            // left untouched.
            mHeaderHeart.setVisibility(View.GONE);
        }
    }
}
