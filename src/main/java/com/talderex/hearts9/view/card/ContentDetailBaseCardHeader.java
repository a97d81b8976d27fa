package com.talderex.hearts9.view.card;

import android.content.Context;

import com.talderex.hearts9.model.Content;
import com.talderex.hearts9.util.CardSubjectCallBack;

import it.gmariotti.cardslib.library.internal.CardHeader;

import java.util.List;

public abstract class ContentDetailBaseCardHeader extends CardHeader {

    protected Content mContent;

    protected CardSubjectCallBack mCardSubjectCallBack;

    public ContentDetailBaseCardHeader(Context context, int innerLayout, Content content) {
        super(context, innerLayout);
        mContent = content;
    }

    public void setCardSubjectCallBack(CardSubjectCallBack cardSubjectCallBack) {
        mCardSubjectCallBack = cardSubjectCallBack;
    }

    /**
     * Only the reference is swapped. Views show the new content on the next
     * setupInnerViewElements.
     */
    public void setContent(Content content) {
        mContent = content;
    }

    public Content getContent() {
        return mContent;
    }

    /**
     * Joins friend names with "、" and appends a space plus the label string. For example,
     * ["A","B"] gives "A、B " followed by that string, and an empty list gives just " " plus the
     * string.
     */
    public String getContentHeartInfoText(Context context, int count, List<String> friendHearts, int labelResId) {
        StringBuilder sb = new StringBuilder();
        int size = friendHearts.size();
        for (int i = 0; i < size; i++) {
            sb.append(friendHearts.get(i));
            if (i < size - 1) {
                sb.append("、");
            }
        }
        sb.append(" ").append(context.getString(labelResId));
        return sb.toString();
    }
}
