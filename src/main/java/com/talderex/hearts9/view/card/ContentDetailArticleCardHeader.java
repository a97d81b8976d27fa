/*
 * A header for the detail view of an article, showing the title, a friends-liked row, the author's
 * round avatar and name, the subject label and the posting time. Everything is bound and filled in
 * setupInnerViewElements from the mContent held by the base class. Avatar and name taps open the
 * author's profile, and a subject tap goes to the callback set through setCardSubjectCallBack.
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

public class ContentDetailArticleCardHeader extends ContentDetailBaseCardHeader {

    @InjectView(R.id.heart_image)
    ImageView mHeartImage;

    @InjectView(R.id.card_header_info)
    TextView mCardHeaderInfo;

    @InjectView(R.id.content_subject)
    TextView mContentSubject;

    @InjectView(R.id.title)
    TextView mTitle;

    @InjectView(R.id.avatar)
    ImageView mAvatar;

    @InjectView(R.id.user_name)
    TextView mUserName;

    @InjectView(R.id.time)
    TextView mTime;

    @InjectView(R.id.header_heart)
    LinearLayout mHeaderHeart;

    public ContentDetailArticleCardHeader(Context context, Content content) {
        // Always uses the article header layout, and the injector needs all eight of its ids.
        super(context, R.layout.card_view_content_detail_header_article_inner_layout, content);
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {

        ButterKnife.inject(this, view);

        mTitle.setText(mContent.title);

        // The friends row is shown only for a positive count and is hidden with GONE so it takes
        // no space; with a count of 0 the info text is left unchanged.
        if (mContent.countFriendHearts > 0) {
            mHeaderHeart.setVisibility(View.VISIBLE);
            // The text is built from the friendHearts names plus the like label; the count only
            // decides whether the row is shown.
            mCardHeaderInfo.setText(getContentHeartInfoText(getContext(),
                    mContent.countFriendHearts, mContent.friendHearts, R.string.like));
        } else {
            mHeaderHeart.setVisibility(View.GONE);
        }

        ImageLoaderHelper.getInstance().load(mContent.creator.getAvatar()).resize
                (getContext().getResources().getDimensionPixelSize(R.dimen
                        .content_detail_avatar), getContext().getResources()
                        .getDimensionPixelSize(R.dimen.content_detail_avatar))
                .transform(new CircleTransformation())
                .centerCrop().into(mAvatar);
        mUserName.setText(mContent.creator.name);
        // The avatar and the user name get the same action: open the author's profile and log a
        // header click labelled "content".
        mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ContentDetailArticleCardHeader.this.getContext(),
                        UserProfileActivity.class);
                intent.putExtra(Consts.KEY_USER, mContent.creator);
                ContentDetailArticleCardHeader.this.getContext().startActivity(intent);
                MiscUtils.onUIClick(ContentDetailArticleCardHeader.this.getContext(),
                        Consts.UI_CLICK_HEADER, "content");
            }
        });

        mUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ContentDetailArticleCardHeader.this.getContext(),
                        UserProfileActivity.class);
                intent.putExtra(Consts.KEY_USER, mContent.creator);
                ContentDetailArticleCardHeader.this.getContext().startActivity(intent);
                MiscUtils.onUIClick(ContentDetailArticleCardHeader.this.getContext(),
                        Consts.UI_CLICK_HEADER, "content");
            }
        });

        // ViewUtils fills in the subject label first, and the listener below only handles taps.
        ViewUtils.setupContentSubjectView(getContext(), mContent, mContentSubject);
        mContentSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, a subject tap does nothing.
                if (mCardSubjectCallBack != null) {
                    mCardSubjectCallBack
                            .onSubjectClick(mContent.subjects.get(0));
                }
            }
        });

        mTime.setText(ViewUtils.timeString(mContent.createTime));
    }

}
