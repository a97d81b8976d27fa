/*
 * Base for status cards: it supplies a TrendsStatusCardHeader built from the card's content and
 * hands a subject-click callback on to that header.
 */
package com.talderex.hearts9.view.card;

import android.content.Context;

import com.talderex.hearts9.model.Content;
import com.talderex.hearts9.util.CardSubjectCallBack;

import it.gmariotti.cardslib.library.internal.CardHeader;

public class TrendsStatusBaseCard extends ContentBaseCard {
    public TrendsStatusBaseCard(Context context, int innerLayout, Content content) {
        super(context, innerLayout, content);
    }

    public TrendsStatusBaseCard(Context context, Content content) {
        super(context, content);
    }

    @Override
    public CardHeader getHeader() {
        // A new header is built on each call, from whatever getContent returns at that moment.
        return new TrendsStatusCardHeader(getContext(), getContent());
    }

    public void setCardSubjectCallBack(CardSubjectCallBack callBack) {
        // The cast assumes the attached header is a TrendsStatusCardHeader, such as the one
        // getHeader builds. Any other header class throws ClassCastException.
        TrendsStatusCardHeader header = (TrendsStatusCardHeader) getCardHeader();
        header.setCardSubjectCallBack(callBack);
    }
}
