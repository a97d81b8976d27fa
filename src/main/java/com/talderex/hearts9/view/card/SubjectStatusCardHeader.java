/*
 * Builds the header of a subject status card from the creator of its Content, which the base
 * header holds in mContent. Unlike the article header, it shows no title and leaves the injected
 * divider line unchanged. It fills the user name, loads a round avatar and opens the creator's
 * profile on an avatar tap. The friend-heart row shows only while countFriendHearts is above zero.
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

public class SubjectStatusCardHeader extends TrendsBaseCardHeader {

    @InjectView(R.id.card_header_info)
    TextView mCardHeaderInfo;
    @InjectView(R.id.avatar)
    ImageView mAvatar;
    @InjectView(R.id.user_name)
    TextView mUserName;
    @InjectView(R.id.divider_line)
    View mDividerLine;
    @InjectView(R.id.header_heart)
    LinearLayout mHeaderHeart;

    public SubjectStatusCardHeader(Context context, Content content) {
        super(context, R.layout.card_view_subject_content_header_status_inner_layout, content);
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        // Views must be bound first, because every later line reads an injected field.
        ButterKnife.inject(this, view);
        mUserName.setText(mContent.creator.name);
        // The avatar is scaled to the avatar dimension sizes in pixels, cropped to the center and
        // drawn as a circle.
        ImageLoaderHelper.getInstance().load(mContent.creator.getAvatar())
                         .resize(getContext().getResources().
                                 getDimensionPixelSize(R.dimen.trends_content_avatar_width),
                                 getContext().getResources().
                                 getDimensionPixelSize(R.dimen.trends_content_avatar_height))
                         .transform(new CircleTransformation())
                         .centerCrop().into(mAvatar);
        // A tap starts UserProfileActivity with the creator under Consts.KEY_USER, then reports
        // the tap through MiscUtils.onUIClick with the label "content".
        mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), UserProfileActivity.class);
                intent.putExtra(Consts.KEY_USER, mContent.creator);
                getContext().startActivity(intent);
                MiscUtils.onUIClick(getContext(), Consts.UI_CLICK_HEADER, "content");
            }
        });

        // For 2 friend hearts, the row shows with text from getContentHeartInfoText; for 0, the
        // row is gone and the info text is not set.
        if (mContent.countFriendHearts > 0) {
            mHeaderHeart.setVisibility(View.VISIBLE);
            mCardHeaderInfo.setText(ViewUtils.getContentHeartInfoText(
                    getContext(), mContent.countFriendHearts, mContent.friendHearts, R.string.like));
        } else {
            mHeaderHeart.setVisibility(View.GONE);
        }
    }

}
