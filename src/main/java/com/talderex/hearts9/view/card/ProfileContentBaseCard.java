/*
 * Base for profile content cards that holds the Content and the subject-click callback used by
 * subclasses, and attaches the header each subclass builds in getHeader.
 */
package com.talderex.hearts9.view.card;

import android.content.Context;

import com.talderex.hearts9.model.Content;
import com.talderex.hearts9.util.CardSubjectCallBack;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

public abstract class ProfileContentBaseCard extends Card {
  protected CardSubjectCallBack mCardSubjectCallBack;
  private Content mContent;

  public ProfileContentBaseCard(Context context, int innerLayoutResourceId, Content content) {
    super(context, innerLayoutResourceId);
    mContent = content;
    // mContent is assigned before init because subclass getHeader implementations read
    // getContent(). Subclass fields are still unset at this point.
    init();
  }

  public Content getContent() {
    return mContent;
  }

  /**
   * Updates both the card and its header; the cast requires getHeader to have returned a
   * ProfileContentBaseCardHeader.
   */
  public void setContent(Content content) {
    mContent = content;
    ((ProfileContentBaseCardHeader) this.getCardHeader()).setContent(content);
  }

  public abstract CardHeader getHeader();

  protected void init() {
    addCardHeader(getHeader());
  }

  /**
   * @param cardSubjectCallBack
   *          the CardSubjectCallBack to set
   */
  public void setCardSubjectCallBack(CardSubjectCallBack cardSubjectCallBack) {
    this.mCardSubjectCallBack = cardSubjectCallBack;
  }
}
