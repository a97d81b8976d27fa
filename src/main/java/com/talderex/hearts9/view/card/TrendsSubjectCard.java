/*
 * Shows a subject's name and how many people like it, under a compact header that lists friends'
 * hearts. The constructor stores the subject before calling init, because init reads the subject's
 * friend-heart count and list to build that header.
 */
package com.talderex.hearts9.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talderex.hearts9.R;
import com.talderex.hearts9.model.Subject;

import it.gmariotti.cardslib.library.internal.Card;

public class TrendsSubjectCard extends Card {
    @InjectView(R.id.subject_name)
    TextView mSubjectName;
    @InjectView(R.id.subject_intro)
    TextView mSubjectIntro;
    private Subject mSubject;

    public TrendsSubjectCard(Context context, Subject subject) {
        super(context, R.layout.card_view_trends_subject_inner_layout);
        mSubject = subject;
        init();
    }

    protected void init() {
        TrendsLiteCardHeader header = new TrendsLiteCardHeader(getContext(), mSubject.countFriendHearts,
                mSubject.friendHearts);
        addCardHeader(header);
    }

    /**
     * Only the field changes. The header made in init keeps the friend data of the constructor's
     * subject, while the name and count follow the new subject on the next setup.
     */
    public void setSubject(Subject subject) {
        mSubject = subject;
    }

    public Subject getSubject() {
        return mSubject;
    }

    @Override
    public void setupInnerViewElements(ViewGroup parentCardLayout, View view) {
        ButterKnife.inject(this, view);

        mSubjectName.setText(mSubject.name);
        // countHearts fills the people-like-count format string.
        mSubjectIntro.setText(getContext().getString(R.string.subject_info_people_like_count, mSubject.countHearts));
    }

    @Override
    public int getType() {
        // Type 6 sets the subject layout apart from the status (0 to 2) and user (7) cards.
        return 6;
    }
}
