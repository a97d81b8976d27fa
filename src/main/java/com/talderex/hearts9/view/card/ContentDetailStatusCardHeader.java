/*
 * Header for a status card in content detail that fills its inflated layout from the Content
 * passed at construction. setupInnerViewElements first binds the view fields, then shows a
 * friend-hearts row and loads the creator's avatar as a circle. It also wires the avatar to open
 * the creator's profile and the subject label to the inherited subject callback. All displayed
 * data is read from mContent at bind time.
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

public class ContentDetailStatusCardHeader extends ContentDetailBaseCardHeader {

  @InjectView(R.id.heart_image) ImageView mHeartImage;
  @InjectView(R.id.card_header_info) TextView mCardHeaderInfo;
  @InjectView(R.id.content_subject) TextView mContentSubject;
  @InjectView(R.id.avatar) ImageView mAvatar;
  @InjectView(R.id.user_name) TextView mUserName;
  @InjectView(R.id.time) TextView mTime;
  @InjectView(R.id.header_heart) LinearLayout mHeaderHeart;


  public ContentDetailStatusCardHeader(Context context, Content content) {
    super(context, R.layout.card_view_content_detail_header_status_inner_layout, content);
  }

  @Override
  public void setupInnerViewElements(ViewGroup parent, View view) {
    // Binding must come first: every field used below is null until this call fills it from view.
    ButterKnife.inject(this, view);
    // The hearts row appears only for a positive friend-heart count. Zero or less hides it with
    // GONE, so it takes no space in the layout.
    if (mContent.countFriendHearts > 0) {
      mHeaderHeart.setVisibility(View.VISIBLE);
      mCardHeaderInfo.setText(getContentHeartInfoText(getContext(),
          mContent.countFriendHearts, mContent.friendHearts, R.string.like));
    } else {
      mHeaderHeart.setVisibility(View.GONE);
    }

    // Both resize arguments read the same dimension, so the avatar is scaled to a square before
    // the circle transformation and center crop.
    ImageLoaderHelper.getInstance().load(mContent.creator.getAvatar())
        .resize(getContext().getResources().getDimensionPixelSize(R.dimen.content_detail_avatar),
            getContext().getResources().getDimensionPixelSize(R.dimen.content_detail_avatar))
        .transform(new CircleTransformation())
        .centerCrop()
        .into(mAvatar);

    mAvatar.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(getContext(), UserProfileActivity.class);
        intent.putExtra(Consts.KEY_USER, mContent.creator);
        getContext().startActivity(intent);
        MiscUtils.onUIClick(getContext(), Consts.UI_CLICK_HEADER, "content");
      }
    });

    mUserName.setText(mContent.creator.name);
    mTime.setText(ViewUtils.timeString(mContent.createTime));
    ViewUtils.setupContentSubjectView(getContext(), mContent, mContentSubject);
    mContentSubject.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Without a registered callback the tap does nothing. With one, only the first subject of
        // the content is passed on.
        if (ContentDetailStatusCardHeader.this.mCardSubjectCallBack != null) {
          ContentDetailStatusCardHeader.this.mCardSubjectCallBack.onSubjectClick(mContent.subjects
              .get(0));
        }
      }
    });
  }

}
