/*
 * Builds the header of a status card from a Content item. setupInnerViewElements binds the views
 * and shows the creator's name and a circular avatar. It wires two clicks: the avatar opens the
 * creator's profile, and the subject line passes the first subject to the card-subject callback.
 * It then decides whether the heart row appears, giving friend likes priority over the hot-subject
 * notice. The content and the callback are fields of the parent header, read at setup and at click
 * time.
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

public class TrendsStatusCardHeader extends TrendsBaseCardHeader {
    @InjectView(R.id.card_header_info)
    TextView mCardHeaderInfo;
    @InjectView(R.id.content_subject)
    TextView mContentSubject;
    @InjectView(R.id.avatar)
    ImageView mAvatar;
    @InjectView(R.id.user_name)
    TextView mUserName;
    @InjectView(R.id.divider_line)
    View mDividerLine;
    @InjectView(R.id.header_heart)
    LinearLayout mHeaderHeart;

    public TrendsStatusCardHeader(Context context, Content content) {
        super(context, R.layout.card_view_trends_content_header_status_inner_layout, content);
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        // Views must be bound before any of them is used below.
        ButterKnife.inject(this, view);

        mUserName.setText(mContent.creator.name);
        // The avatar is requested at the size of the trends content avatar dimension resources,
        // then circle-transformed and center-cropped into mAvatar.
        ImageLoaderHelper.getInstance().load(mContent.creator.getAvatar())
                .resize(getContext().getResources().getDimensionPixelSize(R.dimen.trends_content_avatar_width),
                        getContext().getResources().getDimensionPixelSize(R.dimen.trends_content_avatar_height))
                .transform(new CircleTransformation())
                .centerCrop()
                .into(mAvatar);

        mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), UserProfileActivity.class);
                // The creator object travels under the KEY_USER extra. The click is then logged
                // under UI_CLICK_HEADER with the label content.
                intent.putExtra(Consts.KEY_USER, mContent.creator);
                getContext().startActivity(intent);
                MiscUtils.onUIClick(getContext(), Consts.UI_CLICK_HEADER, "content");
            }
        });

        ViewUtils.setupContentSubjectView(getContext(), mContent, mContentSubject);
        mContentSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback the tap does nothing. The field is read at tap time, so a
                // callback set on this header after setup still takes effect.
                if (mCardSubjectCallBack != null) {
                    mCardSubjectCallBack.onSubjectClick(mContent.subjects.get(0));
                }
            }
        });

        // Friend likes take priority over the hot flag. With countFriendHearts 3, the like text
        // shows even for a hot item. With 0 friends, isHot true and a first subject named X, the
        // hot text is formatted with X. Otherwise the row is hidden. Each branch sets visibility
        // explicitly, so a view that is bound again does not keep an earlier state.
        if (mContent.countFriendHearts > 0) {
            mHeaderHeart.setVisibility(View.VISIBLE);
            mCardHeaderInfo.setText(ViewUtils.getContentHeartInfoText(getContext(), mContent.countFriendHearts,
                    mContent.friendHearts, R.string.like));
        } else if (mContent.isHot && mContent.subjects.size() > 0) {
            mHeaderHeart.setVisibility(View.VISIBLE);
            mCardHeaderInfo.setText(
                    getContext().getString(R.string.trends_subject_hot, mContent.subjects.get(0).name));
        } else {
            mHeaderHeart.setVisibility(View.GONE);
        }
    }
}
