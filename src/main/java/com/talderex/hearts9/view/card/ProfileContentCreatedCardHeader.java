/*
 * Header for a profile created-content card that shows the content title when there is one, and
 * binds the creation time into a view it keeps hidden.
 */
package com.talderex.hearts9.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talderex.hearts9.R;
import com.talderex.hearts9.model.Content;
import com.talderex.hearts9.util.ViewUtils;

public class ProfileContentCreatedCardHeader extends ProfileContentBaseCardHeader {

  @InjectView(R.id.title) TextView mTitle;
  @InjectView(R.id.time) TextView mTime;

  public ProfileContentCreatedCardHeader(Context context, Content content) {
    super(context, R.layout.card_view_profile_content_created_header_inner_layout, content);
  }

  @Override
  public void setupInnerViewElements(ViewGroup parent, View view) {
    ButterKnife.inject(this, view);
    // A null or empty title hides the title view with GONE.
    if (mContent.title != null && !TextUtils.isEmpty(mContent.title)) {
      mTitle.setVisibility(View.VISIBLE);
      mTitle.setText(mContent.title);
    } else {
      mTitle.setVisibility(View.GONE);
    }
    mTime.setText(ViewUtils.timeString(mContent.createTime));
    // The time text is still set, but this line hides the view every time the header is bound.
    mTime.setVisibility(View.GONE);
  }

  @Override
  public void setContent(Content content) {
    this.mContent = content;
  }

  @Override
  public Content getContent() {
    return mContent;
  }
}
