/*
 * Binds the three views ContentDetailFragment uses from a source view, and clears them again.
 * inject looks up each required view by id through the finder, casts it to its field type and
 * stores it on the target. It also wires clicks on the publish view to onPublishClick. reset nulls
 * the same three fields.
 */
package com.talderex.hearts9.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

import it.gmariotti.cardslib.library.view.CardListView;

public class ContentDetailFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.talderex.hearts9.fragment.ContentDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_list, "field 'mCommentList'");
    target.mCommentList = (CardListView) view;
    // The description names both the field and the click method, so a missing publish view fails
    // with a message that says which binding needed it.
    view = finder.findRequiredView(source, R.id.publish, "field 'mPublish' and method 'onPublishClick'");
    target.mPublish = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onPublishClick();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.input_comment, "field 'mInputComment'");
    target.mInputComment = (EditText) view;
  }
  /**
   * Clears only the fields inject set; the click listener stays on the view object itself.
   */
  public static void reset(com.talderex.hearts9.fragment.ContentDetailFragment target) {
    target.mCommentList = null;
    target.mPublish = null;
    target.mInputComment = null;
  }
}
