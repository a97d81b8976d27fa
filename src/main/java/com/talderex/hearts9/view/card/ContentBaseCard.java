/*
 * An abstract card that holds a Content and attaches the header its subclass builds, and
 * setContent later passes new content on to that header.
 */
package com.talderex.hearts9.view.card;

import android.content.Context;

import com.talderex.hearts9.model.Content;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

public abstract class ContentBaseCard extends Card {

    private Content mContent;

    protected ContentBaseCard(Context context, Content content) {
        super(context);
        mContent = content;
        // init runs inside this constructor, so a subclass's getHeader runs before that subclass's
        // constructor body and field initializers.
        init();
    }

    public ContentBaseCard(Context context, int innerLayout, Content content) {
        super(context, innerLayout);
        mContent = content;
        init();
    }

    public Content getContent() {
        return mContent;
    }

    public void setContent(Content content) {
        mContent = content;
        // The header returned by getHeader must be a TrendsBaseCardHeader, or this cast throws
        // ClassCastException.
        TrendsBaseCardHeader header = (TrendsBaseCardHeader) this.getCardHeader();
        header.setContent(mContent);
    }

    protected void init() {
        CardHeader header = getHeader();
        addCardHeader(header);
    }

    public abstract CardHeader getHeader();
}
