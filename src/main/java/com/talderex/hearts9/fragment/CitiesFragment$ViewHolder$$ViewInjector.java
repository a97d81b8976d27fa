/*
 * Looks up the required R.id.title TextView in source and assigns it to a
 * CitiesFragment.ViewHolder's title field, and reset nulls it; each new city row's holder runs
 * this once from its constructor.
 */
package com.talderex.hearts9.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

public class CitiesFragment$ViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.talderex.hearts9.fragment.CitiesFragment.ViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (TextView) view;
    }

    public static void reset(com.talderex.hearts9.fragment.CitiesFragment.ViewHolder target) {
        target.title = null;
    }
}
