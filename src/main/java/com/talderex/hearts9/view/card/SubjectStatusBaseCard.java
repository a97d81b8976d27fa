/*
 * Base for subject status cards: both constructors pass straight to ContentBaseCard, and getHeader
 * supplies a SubjectStatusCardHeader for the card's Content.
 */
package com.talderex.hearts9.view.card;

import android.content.Context;

import com.talderex.hearts9.model.Content;
import com.talderex.hearts9.util.CardSubjectCallBack;

import it.gmariotti.cardslib.library.internal.CardHeader;

public class SubjectStatusBaseCard extends ContentBaseCard {

    public SubjectStatusBaseCard(Context context, int innerLayout,
                                 Content content) {
        super(context, innerLayout, content);
    }

    public SubjectStatusBaseCard(Context context, Content content) {
        super(context, content);
    }

    @Override
    public CardHeader getHeader() {
        return new SubjectStatusCardHeader(getContext(), getContent());
    }

    /**
     * Forwards the callback to the attached header, which must be a TrendsBaseCardHeader for the
     * cast to succeed.
     */
    public void setCardSubjectCallBack(CardSubjectCallBack callBack) {
        ((TrendsBaseCardHeader) getCardHeader()).setCardSubjectCallBack(callBack);
    }
}
