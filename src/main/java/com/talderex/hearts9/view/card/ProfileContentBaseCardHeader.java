/*
 * Card header that keeps the Content it displays; a card can replace it through setContent so
 * header and card show the same item.
 */
package com.talderex.hearts9.view.card;

import android.content.Context;

import com.talderex.hearts9.model.Content;

import it.gmariotti.cardslib.library.internal.CardHeader;

public class ProfileContentBaseCardHeader extends CardHeader {
  protected Content mContent;

  public ProfileContentBaseCardHeader(Context context, int innerLayout, Content content) {
    super(context, innerLayout);
    this.mContent = content;
  }

  public void setContent(Content content) {
    this.mContent = content;
  }

  public Content getContent() {
    return mContent;
  }
}
