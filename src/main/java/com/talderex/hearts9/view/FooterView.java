/*
 * Builds a list footer in code: a centered horizontal row holding a small spinner and a text, with
 * at most one of them visible. showProgress, showText, showNone and hide each switch the row
 * between these states by setting the visibility of the row and of both children. Every state
 * except hide first makes the row VISIBLE, so calling any of them after hide() brings the footer
 * back.
 */
package com.talderex.hearts9.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * List footer built in code: a small spinner or a line of text. A new footer shows the spinner.
 */
public class FooterView extends LinearLayout {

    /**
     * Called when the text shown by showText(int, CallBack) is tapped.
     */
    public interface CallBack {
        /**
         * Receives the tapped TextView itself.
         */
        void callBack(View view);
    }

    private ProgressBar mProgressBar;
    private TextView mTextView;

    public FooterView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Converts 16 dp to pixels for the current screen; at a display density of 2.0 this is 32
        // px on every side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // A new footer therefore starts in the spinner state, with the text GONE.
        showProgress();
    }

    public void showProgress() {
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(VISIBLE);
        mTextView.setVisibility(GONE);
    }

    public void showText(int resId) {
        showText(resId, null);
    }

    /**
     * Shows the text instead of the spinner. With a callBack, a tap on the text calls it.
     */
    public void showText(int resId, final CallBack callBack) {
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mTextView.setVisibility(VISIBLE);
        mTextView.setText(resId);
        // Each call replaces the listener, so a callBack from an earlier showText never fires
        // after a call without one.
        if (callBack != null) {
            mTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.callBack(v);
                }
            });
        } else {
            mTextView.setOnClickListener(null);
            // Clearing the listener does not undo the clickable flag that an earlier listener set,
            // so it is turned off here; otherwise the plain text would still take taps and show
            // press feedback.
            mTextView.setClickable(false);
        }
    }

    /**
     * Keeps the footer row but shows nothing in it: the end of the list.
     */
    public void showNone() {
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        // The padded row keeps its space at the list's end, whereas hide() sets the row GONE so it
        // takes no space at all.
        mTextView.setVisibility(GONE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
