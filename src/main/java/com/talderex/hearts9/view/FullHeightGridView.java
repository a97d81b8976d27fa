/*
 * Makes a GridView report the full height of all its rows instead of one screen's worth, so that
 * the enclosing ScrollView does the scrolling.
 */
package com.talderex.hearts9.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that is as tall as all its rows, so it can sit inside a ScrollView.
 */
public class FullHeightGridView extends GridView {

    public FullHeightGridView(Context context) {
        super(context);
    }

    public FullHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest AT_MOST size makes GridView measure every row instead of one screen.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The width spec passes through unchanged. MeasureSpec keeps its mode in the top two bits,
        // so Integer.MAX_VALUE >> 2 is the largest size that fits.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
