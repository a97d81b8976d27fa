/*
 * Builds the header of a liked-content profile card. It injects its views, shows the content
 * creator's name and circular avatar, shows the title when one is present, and opens the creator's
 * profile when the avatar is tapped. mContent, set through the constructor or setContent, feeds
 * every view, so it must hold a creator before setupInnerViewElements runs.
 */
package com.talderex.hearts9.view.card;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class ProfileContentLikedCardHeader extends ProfileContentBaseCardHeader {
    @InjectView(R.id.time)
    TextView mTime;
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.avatar)
    ImageView mAvatar;
    @InjectView(R.id.user_name)
    TextView mUserName;

    public ProfileContentLikedCardHeader(Context context, Content content) {
        super(context, R.layout.card_view_profile_content_liked_header_inner_layout, content);
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        // Injection comes first because all view fields start out null.
        ButterKnife.inject(this, view);
        mUserName.setText(mContent.creator.name);
        // The avatar is resized to the trends avatar dimensions, centre-cropped and clipped to a
        // circle by CircleTransformation.
        ImageLoaderHelper.getInstance().load(mContent.creator.getAvatar())
                .resize(getContext().getResources().getDimensionPixelSize(R.dimen.trends_content_avatar_width),
                        getContext().getResources().getDimensionPixelSize(R.dimen.trends_content_avatar_height))
                .transform(new CircleTransformation()).centerCrop().into(mAvatar);
        // Tapping the avatar opens UserProfileActivity for the creator, passed under
        // Consts.KEY_USER. It then logs a Consts.UI_CLICK_HEADER event for "content".
        mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), UserProfileActivity.class);
                intent.putExtra(Consts.KEY_USER, mContent.creator);
                getContext().startActivity(intent);
                MiscUtils.onUIClick(getContext(), Consts.UI_CLICK_HEADER, "content");
            }
        });
        // A null or empty title hides the title view; any other title shows it.
        if (mContent.title != null && !TextUtils.isEmpty(mContent.title)) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(mContent.title);
        } else {
            mTitle.setVisibility(View.GONE);
        }
        // The time text is filled and then hidden, so it holds a value but never shows in this
        // header.
        mTime.setText(ViewUtils.timeString(mContent.createTime));
        mTime.setVisibility(View.GONE);
    }

    /**
     * Replaces the content only; views that are already set up keep the old values until
     * setupInnerViewElements runs again.
     */
    @Override
    public void setContent(Content content) {
        mContent = content;
    }

    /**
     * Returns whatever mContent holds, including content swapped in by setContent.
     */
    @Override
    public Content getContent() {
        return mContent;
    }
}
