/*
 * A card showing one comment: the body holds the comment text, and an inner header holds the
 * author's round avatar, name and relative time. The card builds its header once in the
 * constructor, and each view is filled in setupInnerViewElements after ButterKnife binds the
 * inflated layout. Tapping the avatar opens that user's profile and records the click.
 */
package com.talderex.hearts9.view.card;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talderex.hearts9.Consts;
import com.talderex.hearts9.R;
import com.talderex.hearts9.app.UserProfileActivity;
import com.talderex.hearts9.model.Comment;
import com.talderex.hearts9.toolbox.CircleTransformation;
import com.talderex.hearts9.toolbox.ImageLoaderHelper;
import com.talderex.hearts9.util.MiscUtils;
import com.talderex.hearts9.util.ViewUtils;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

public class ContentCommentCard extends Card {

    private Comment mComment;

    @InjectView(R.id.content_text)
    TextView mContentText;

    public ContentCommentCard(Context context, Comment comment) {
        super(context, R.layout.card_view_content_comment_inner_layout);
        mComment = comment;
        init();
    }

    protected void init() {
        ContentCommentCardHeader header = new ContentCommentCardHeader(getContext(), mComment);
        addCardHeader(header);
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        // Binding must come before any field use, because the views are looked up from this
        // freshly inflated layout.
        ButterKnife.inject(this, view);
        mContentText.setText(mComment.text);
    }

    public Comment getComment() {
        return mComment;
    }

    public void setComment(Comment comment) {
        // Only the card's copy changes; the header keeps the comment it was built with, and the
        // text shows the new comment only after the body is set up again.
        mComment = comment;
    }

    /**
     * An inner (non-static) class, so each instance is tied to its enclosing card; its own comment
     * field shadows the card's.
     */
    public class ContentCommentCardHeader extends CardHeader {

        private Comment mComment;

        @InjectView(R.id.user_name)
        TextView mUserName;

        @InjectView(R.id.avatar)
        ImageView mAvatar;

        @InjectView(R.id.time)
        TextView mTime;

        @Override
        public void setupInnerViewElements(ViewGroup parent, View view) {

            ButterKnife.inject(this, view);
            mUserName.setText(mComment.creator.name);

            // Loads the avatar at the size given by the two avatar dimensions, cropped to fill and
            // then cut to a circle.
            ImageLoaderHelper.getInstance().load(mComment.creator.getAvatar()).resize(getContext()
                    .getResources().getDimensionPixelSize(R.dimen.trends_content_avatar_width),
                    getContext().getResources().getDimensionPixelSize(R.dimen
                            .trends_content_avatar_height)).transform(new CircleTransformation())
                    .centerCrop().into(mAvatar);
            mAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ContentCommentCardHeader.this.getContext(), UserProfileActivity
                            .class);
                    // The comment author is put under KEY_USER for the profile screen to read.
                    intent.putExtra(Consts.KEY_USER, mComment.creator);
                    ContentCommentCardHeader.this.getContext().startActivity(intent);
                    // Logs the tap as a header click with the "comment" label.
                    MiscUtils.onUIClick(ContentCommentCardHeader.this.getContext(), Consts.UI_CLICK_HEADER, "comment");
                }
            });
            mTime.setText(ViewUtils.timeString(mComment.createTime));
        }

        public ContentCommentCardHeader(Context context, Comment comment) {
            super(context, R.layout.card_view_content_comment_header_inner_layout);
            mComment = comment;
        }
    }
}
