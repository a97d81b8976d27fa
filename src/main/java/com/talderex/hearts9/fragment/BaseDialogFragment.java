/*
 * A DialogFragment base that gives subclasses shared helpers: a Volley queue whose requests tagged
 * with the fragment are cancelled in onDestroy, toasts, one progress dialog at a time, soft
 * keyboard control, typed activity results and a one-time onFirstVisible hook. onAttach stores the
 * host as a BaseActivity, and onCreate fetches the queue, so both must run before the helpers that
 * use them. onFirstVisible fires at most once, from onActivityCreated or setUserVisibleHint,
 * whichever first finds the fragment visible. Each view creation also reports a screen view to
 * Analytics.
 */
package com.talderex.hearts9.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.talderex.hearts9.BaseActivity;
import com.talderex.hearts9.Consts;
import com.talderex.hearts9.Hearts9Application;
import com.talderex.hearts9.model.Content;
import com.talderex.hearts9.model.Subject;
import com.talderex.hearts9.model.User;
import com.talderex.hearts9.toolbox.Ht9Authenticator;
import com.talderex.volley.toolbox.OkVolley;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class BaseDialogFragment extends DialogFragment {
    private static final String TAG = BaseDialogFragment.class.getSimpleName();

    /**
     * Set to false right after the first onFirstVisible, so later visibility changes never load
     * again.
     */
    private boolean isNeedLoad = true;// 是否需要首次加载
    /**
     * Only ever set to true, in onViewCreated; setUserVisibleHint waits for it before loading.
     */
    private boolean isViewCreated = false;// 是否已经被创建
    private RequestQueue mRequestQueue;
    protected BaseActivity mActivity;
    /**
     * Holds at most one dialog, because showProgress dismisses any earlier one first.
     */
    protected Dialog mDialog;

    protected Ht9Authenticator getActiveAuthenticator() {
        return getApp().getActiveAuthenticator();
    }

    /**
     * Returns null when no authenticator is active, so callers must check for it.
     */
    protected User getActiveUser() {
        Ht9Authenticator authenticator = getApp()
                .getActiveAuthenticator();
        return authenticator != null ? authenticator.getUserInfo() : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // addRequest and onDestroy use this queue, so requests can only be added after onCreate.
        mRequestQueue = OkVolley.getInstance().getRequestQueue();
    }

    protected void addRequest(Request request) {
        mRequestQueue.add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only requests whose tag is this fragment are cancelled; untagged requests keep running.
        onCancelRequest(mRequestQueue);
    }

    protected void onCancelRequest(RequestQueue requestQueue) {
        requestQueue.cancelAll(this);
    }

    protected void showMessage(int message) {
        // Uses the application context, but getActivity() must still be non-null, so this only
        // works while attached.
        Toast.makeText(getActivity().getApplicationContext(), message,
                Toast.LENGTH_SHORT).show();
    }

    protected void showMessage(String message) {
        Toast.makeText(getActivity().getApplicationContext(), message,
                Toast.LENGTH_SHORT).show();
    }

    protected void showMessage(VolleyError error) {
        getBaseActivity().showMessage(error);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before attach only the hint is stored; onActivityCreated reads it later and does the
        // first load.
        if (getActivity() == null) {
            return;
        }
        if (isViewCreated && isVisibleToUser) {
            if (isNeedLoad) {
                onFirstVisible();
                isNeedLoad = false;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        // The screen name is the runtime subclass's simple name, so each subclass reports under
        // its own name.
        Tracker t = EasyTracker.getInstance(getApp().getApplicationContext());
        // Set screen name.
        t.set("&cd", getClass().getSimpleName());
        // Send a screen view.
        t.send(MapBuilder.createAppView().build());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Covers a fragment that is already visible when created, for which setUserVisibleHint may
        // never be called.
        if (isNeedLoad && getUserVisibleHint()) {
            onFirstVisible();
            isNeedLoad = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onFirstVisible() {
    }

    public Hearts9Application getApp() {
        return (Hearts9Application) getActivity().getApplication();
    }

    public BaseActivity getBaseActivity() {
        return mActivity;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a BaseActivity.
        mActivity = (BaseActivity) activity;
    }

    protected String logTag() {
        return TAG;
    }

    protected void log(String message) {
    }

    protected void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next showProgress starts fresh.
        mDialog = null;
    }

    protected void showProgress(String message) {
        dismissDialog();
        // Indeterminate and not cancelable, so the back key cannot close it; only dismissDialog
        // does.
        mDialog = ProgressDialog.show(getActivity(), null, message,
                true, false);
        mDialog.show();
    }

    protected void showSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    protected void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Each overload uses its own extra key and result code, so the caller can tell content,
     * subject and user results apart.
     */
    protected void setResult(Content content) {
        Intent intent = new Intent();
        intent.putExtra(Consts.KEY_CONTENT, content);
        getActivity().setResult(Consts.ACTIVITY_RESULT_CONTENT, intent);
    }

    protected void setResult(Subject subject) {
        Intent intent = new Intent();
        intent.putExtra(Consts.KEY_SUBJECT, subject);
        getActivity().setResult(Consts.ACTIVITY_RESULT_SUBJECT, intent);
    }

    protected void setResult(User user) {
        Intent intent = new Intent();
        intent.putExtra(Consts.KEY_USER, user);
        getActivity().setResult(Consts.ACTIVITY_RESULT_USER, intent);
    }
}
