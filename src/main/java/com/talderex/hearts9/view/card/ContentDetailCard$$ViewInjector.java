/*
 * Binds the five body views of a ContentDetailCard: the block container, the like icon and label,
 * the like count and the clickable heart area. Each required lookup needs its id in the inflated
 * layout, and each view is cast to its field's type; reset nulls all five fields.
 */
package com.talderex.hearts9.view.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

public class ContentDetailCard$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.talderex.hearts9.view.card.ContentDetailCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_blocks, "field 'mContentBlocks'");
    target.mContentBlocks = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.mark_image, "field 'mMarkImage'");
    target.mMarkImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.status_text, "field 'mStatusText'");
    target.mStatusText = (TextView) view;
    view = finder.findRequiredView(source, R.id.count, "field 'mCount'");
    target.mCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.heart_area, "field 'mHeartArea'");
    // heart_area must be a RelativeLayout, or this cast fails.
    target.mHeartArea = (RelativeLayout) view;
  }

  public static void reset(com.talderex.hearts9.view.card.ContentDetailCard target) {
    target.mContentBlocks = null;
    target.mMarkImage = null;
    target.mStatusText = null;
    target.mCount = null;
    target.mHeartArea = null;
  }
}
