/*
 * Binds six views of a liked-image profile card to its fields by resource id: content text, image,
 * subject, like count, comment count and footer. reset nulls them again.
 * ProfileContentLikedImageCard calls ButterKnife.inject first in setupInnerViewElements, so its
 * fields are filled before any of them is read.
 */
package com.talderex.hearts9.view.card;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;
import com.talderex.hearts9.view.DynamicHeightArticleImageView;

public class ProfileContentLikedImageCard$$ViewInjector {
    /**
     * Every lookup is required: a missing id fails with the quoted field name, and a view of
     * another type fails at its cast.
     */
    public static void inject(ButterKnife.Finder finder, ProfileContentLikedImageCard target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.content_text, "field 'mContentText'");
        target.mContentText = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_image, "field 'mContentImage'");
        // The cast requires the layout to use the app's DynamicHeightArticleImageView at
        // content_image.
        target.mContentImage = (DynamicHeightArticleImageView) view;
        view = finder.findRequiredView(source, R.id.content_subject, "field 'mContentSubject'");
        target.mContentSubject = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_like_count, "field 'mContentLikeCount'");
        target.mContentLikeCount = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_comment_count, "field 'mContentCommentCount'");
        target.mContentCommentCount = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_footer, "field 'mContentFooter'");
        target.mContentFooter = (FrameLayout) view;
    }

    /**
     * Clears all six references; the card must be injected again before its views are used.
     */
    public static void reset(ProfileContentLikedImageCard target) {
        target.mContentText = null;
        target.mContentImage = null;
        target.mContentSubject = null;
        target.mContentLikeCount = null;
        target.mContentCommentCount = null;
        target.mContentFooter = null;
    }
}
