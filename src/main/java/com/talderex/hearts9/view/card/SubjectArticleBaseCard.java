/*
 * Base for subject article cards: both constructors pass straight to ContentBaseCard, and
 * getHeader supplies a SubjectArticleCardHeader built from the card's Content.
 */
package com.talderex.hearts9.view.card;

import android.content.Context;

import com.talderex.hearts9.model.Content;
import com.talderex.hearts9.util.CardSubjectCallBack;

import it.gmariotti.cardslib.library.internal.CardHeader;

public class SubjectArticleBaseCard extends ContentBaseCard {

    public SubjectArticleBaseCard(Context context, int innerLayout,
                                  Content content) {
        super(context, innerLayout, content);
    }

    public SubjectArticleBaseCard(Context context, Content content) {
        super(context, content);
    }

    @Override
    public CardHeader getHeader() {
        return new SubjectArticleCardHeader(getContext(), getContent());
    }

    /**
     * Casts the attached header to TrendsBaseCardHeader, so the call only succeeds while the
     * header is of that type, as SubjectArticleCardHeader is.
     */
    public void setCardSubjectCallBack(CardSubjectCallBack callBack) {
        ((TrendsBaseCardHeader) getCardHeader()).setCardSubjectCallBack(callBack);
    }
}
