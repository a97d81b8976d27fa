/*
 * Binds eight views of a liked multi-image profile card to its fields by resource id: text, like
 * count, comment count, subject, three image slots and footer. reset nulls them all.
 * ProfileContentLikedImagesCard calls ButterKnife.inject at the start of setupInnerViewElements,
 * so all fields are set before its display logic reads them, including slots it later hides.
 */
package com.talderex.hearts9.view.card;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;
import com.talderex.hearts9.view.DynamicHeightImageView;

public class ProfileContentLikedImagesCard$$ViewInjector {
    /**
     * findRequiredView fails when an id is absent from source and names the field in its message;
     * the casts fail if a view has a different class.
     */
    public static void inject(ButterKnife.Finder finder, ProfileContentLikedImagesCard target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.text_content, "field 'mTextContent'");
        target.mTextContent = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_like_count, "field 'mContentLikeCount'");
        target.mContentLikeCount = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_comment_count, "field 'mContentCommentCount'");
        target.mContentCommentCount = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_subject, "field 'mContentSubject'");
        target.mContentSubject = (TextView) view;
        // All three image slots must exist in the layout even when there are fewer images; the
        // card hides the unused slots rather than leaving them unbound.
        view = finder.findRequiredView(source, R.id.content_image1, "field 'mContentImage1'");
        target.mContentImage1 = (DynamicHeightImageView) view;
        view = finder.findRequiredView(source, R.id.content_image2, "field 'mContentImage2'");
        target.mContentImage2 = (DynamicHeightImageView) view;
        view = finder.findRequiredView(source, R.id.content_image3, "field 'mContentImage3'");
        target.mContentImage3 = (DynamicHeightImageView) view;
        view = finder.findRequiredView(source, R.id.content_footer, "field 'mContentFooter'");
        target.mContentFooter = (FrameLayout) view;
    }

    /**
     * Nulls every field bound above, image slots included, releasing the view references.
     */
    public static void reset(ProfileContentLikedImagesCard target) {
        target.mTextContent = null;
        target.mContentLikeCount = null;
        target.mContentCommentCount = null;
        target.mContentSubject = null;
        target.mContentImage1 = null;
        target.mContentImage2 = null;
        target.mContentImage3 = null;
        target.mContentFooter = null;
    }
}
