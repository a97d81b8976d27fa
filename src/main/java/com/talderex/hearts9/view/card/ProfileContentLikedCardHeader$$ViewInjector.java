/*
 * Binds the four header views (time, title, avatar and user name) of a liked-content card header
 * to its fields by resource id, and reset clears them. The header calls ButterKnife.inject at the
 * start of its setup, so these fields are set before use.
 */
package com.talderex.hearts9.view.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

public class ProfileContentLikedCardHeader$$ViewInjector {
    /**
     * Each lookup is required; a missing id or a view of the wrong class fails here.
     */
    public static void inject(ButterKnife.Finder finder, ProfileContentLikedCardHeader target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
        target.mTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
        target.mAvatar = (ImageView) view;
        view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName'");
        target.mUserName = (TextView) view;
    }

    /**
     * Nulls all four view references.
     */
    public static void reset(ProfileContentLikedCardHeader target) {
        target.mTime = null;
        target.mTitle = null;
        target.mAvatar = null;
        target.mUserName = null;
    }
}
