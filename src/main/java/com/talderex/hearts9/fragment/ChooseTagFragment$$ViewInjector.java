/*
 * Binds the two views of ChooseTagFragment's layout to its fields and clears them again. inject
 * looks up R.id.subject_grid and R.id.progress_bar in source through the Finder, which fails if
 * either is missing; reset sets both fields back to null.
 */
package com.talderex.hearts9.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

public class ChooseTagFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.talderex.hearts9.fragment.ChooseTagFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.subject_grid, "field 'mSubjectGrid'");
        target.mSubjectGrid = (GridView) view;
        view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
        target.mProgressBar = (ProgressBar) view;
    }

    public static void reset(com.talderex.hearts9.fragment.ChooseTagFragment target) {
        target.mSubjectGrid = null;
        target.mProgressBar = null;
    }
}
