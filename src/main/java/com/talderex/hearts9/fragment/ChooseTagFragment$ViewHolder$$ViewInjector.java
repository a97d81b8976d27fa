/*
 * Looks up the required R.id.subject_tag TextView in source and assigns it to a
 * ChooseTagFragment.ViewHolder's subjectTag field, and reset nulls it; each holder's constructor
 * triggers this through ButterKnife.inject.
 */
package com.talderex.hearts9.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

public class ChooseTagFragment$ViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.talderex.hearts9.fragment.ChooseTagFragment.ViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.subject_tag, "field 'subjectTag'");
        target.subjectTag = (TextView) view;
    }

    public static void reset(com.talderex.hearts9.fragment.ChooseTagFragment.ViewHolder target) {
        target.subjectTag = null;
    }
}
