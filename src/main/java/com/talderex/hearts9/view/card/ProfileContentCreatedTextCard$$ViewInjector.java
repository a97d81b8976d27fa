/*
 * Binds the five views of a created-text profile card to that card's fields and clears them again.
 * inject looks up each view by its resource id through the ButterKnife finder and casts it to the
 * field's type. reset sets the same fields back to null. The card calls ButterKnife.inject at the
 * start of its setup, so these fields are filled before it reads them.
 */
package com.talderex.hearts9.view.card;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

public class ProfileContentCreatedTextCard$$ViewInjector {
    /**
     * Every lookup is required: an id missing from source fails with the quoted field name in the
     * message, and a view of another class fails at its cast.
     */
    public static void inject(ButterKnife.Finder finder, ProfileContentCreatedTextCard target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.text_content, "field 'mTextContent'");
        target.mTextContent = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_like_count, "field 'mContentLikeCount'");
        target.mContentLikeCount = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_comment_count, "field 'mContentCommentCount'");
        target.mContentCommentCount = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_subject, "field 'mContentSubject'");
        target.mContentSubject = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_footer, "field 'mContentFooter'");
        target.mContentFooter = (FrameLayout) view;
    }

    /**
     * Drops all five view references; after this the card must be injected again before its views
     * are used.
     */
    public static void reset(ProfileContentCreatedTextCard target) {
        target.mTextContent = null;
        target.mContentLikeCount = null;
        target.mContentCommentCount = null;
        target.mContentSubject = null;
        target.mContentFooter = null;
    }
}
