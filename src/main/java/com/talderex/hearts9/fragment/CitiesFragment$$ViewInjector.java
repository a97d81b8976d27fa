/*
 * Binds CitiesFragment's mList to the required R.id.list ListView looked up in source, failing
 * through the Finder if it is absent; reset sets the field back to null.
 */
package com.talderex.hearts9.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

public class CitiesFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.talderex.hearts9.fragment.CitiesFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = (ListView) view;
    }

    public static void reset(com.talderex.hearts9.fragment.CitiesFragment target) {
        target.mList = null;
    }
}
