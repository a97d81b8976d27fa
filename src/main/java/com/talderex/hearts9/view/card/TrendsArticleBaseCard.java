/*
 * Base for the trends article cards. It gives each card a TrendsArticleCardHeader built from its
 * content, and a way to pass a subject-click callback on to that header.
 */
package com.talderex.hearts9.view.card;

import android.content.Context;

import com.talderex.hearts9.model.Content;
import com.talderex.hearts9.util.CardSubjectCallBack;

import it.gmariotti.cardslib.library.internal.CardHeader;

public class TrendsArticleBaseCard extends ContentBaseCard {

    public TrendsArticleBaseCard(Context context, int innerLayout, Content content) {
        super(context, innerLayout, content);
    }

    public TrendsArticleBaseCard(Context context, Content content) {
        super(context, content);
    }

    @Override
    public CardHeader getHeader() {
        // Builds a new header from the card's current context and content on every call.
        return new TrendsArticleCardHeader(getContext(), getContent());
    }

    public void setCardSubjectCallBack(CardSubjectCallBack callBack) {
        // The cast assumes the card's header is a TrendsArticleCardHeader; any other header type
        // fails here.
        TrendsArticleCardHeader cardHeader = (TrendsArticleCardHeader) getCardHeader();
        cardHeader.setCardSubjectCallBack(callBack);
    }
}
