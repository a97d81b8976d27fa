/*
 * Base card header that holds the Content a header displays and an optional subject-click
 * callback; subclasses such as TrendsArticleCardHeader read both.
 */
package com.talderex.hearts9.view.card;

import android.content.Context;

import com.talderex.hearts9.model.Content;
import com.talderex.hearts9.util.CardSubjectCallBack;

import it.gmariotti.cardslib.library.internal.CardHeader;

public class TrendsBaseCardHeader extends CardHeader {

    protected Content mContent;
    /**
     * Stays null until setCardSubjectCallBack is called, so subclasses check it before use.
     */
    protected CardSubjectCallBack mCardSubjectCallBack;

    public TrendsBaseCardHeader(Context context, int innerLayout, Content content) {
        super(context, innerLayout);
        mContent = content;
    }

    /**
     * Only replaces the stored content; views that were already filled are not refreshed by this
     * method.
     */
    public void setContent(Content content) {
        mContent = content;
    }

    public Content getContent() {
        return mContent;
    }

    public void setCardSubjectCallBack(CardSubjectCallBack callBack) {
        mCardSubjectCallBack = callBack;
    }
}
