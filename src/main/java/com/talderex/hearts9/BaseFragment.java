/*
 * Base fragment for the app's screens. It takes the shared Volley queue in onCreate and cancels
 * its own tagged requests in onDestroy, keeps the host BaseActivity from onAttach, and reports a
 * screen view named after its class once its view exists. onFirstVisible is a lazy-load hook fired
 * once, from whichever of setUserVisibleHint or onActivityCreated first finds the view created and
 * the fragment visible. It also wraps progress dialogs, the soft keyboard and results set on the
 * host.
 */
package com.talderex.hearts9;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.talderex.hearts9.model.Content;
import com.talderex.hearts9.model.Subject;
import com.talderex.hearts9.model.User;
import com.talderex.hearts9.toolbox.Ht9Authenticator;
import com.talderex.volley.toolbox.OkVolley;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class BaseFragment extends Fragment {
	private static final String TAG = BaseFragment.class.getSimpleName();
	private RequestQueue mRequestQueue;
	protected Dialog mDialog;
	/**
	 * Set in onAttach; a host that is not a BaseActivity fails the cast there.
	 */
	protected BaseActivity mActivity;

    /**
     * Never set back to true, so onFirstVisible runs at most once per instance, even if the view
     * is rebuilt.
     */
    private boolean isNeedLoad = true;
    private boolean isViewCreated = false;
    
    protected Ht9Authenticator getActiveAuthenticator() {
		return getApp().getActiveAuthenticator();
	}
	
	protected User getActiveUser() {
		Ht9Authenticator authenticator = getApp().getActiveAuthenticator();
		return authenticator!=null?authenticator.getUserInfo():null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRequestQueue = OkVolley.getInstance().getRequestQueue();
	}

	protected void addRequest(Request request) {
		mRequestQueue.add(request);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		onCancelRequest(mRequestQueue);
	}
	protected void onCancelRequest(RequestQueue queue) {
		queue.cancelAll(this);
	}
	protected void showMessage(int messageId) {
		Toast.makeText(getActivity().getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
	}
	protected void showMessage(String message) {
		Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}
	protected void showMessage(VolleyError error) {
		getBaseActivity().showMessage(error);
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A pager can set the hint before attach or view creation; then onActivityCreated fires
		// the hook instead.
		if (getActivity() == null || !isViewCreated)
			return;
		if (isNeedLoad && isVisibleToUser) {
			onFirstVisible();
			isNeedLoad = false;
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		isViewCreated = true;

			Tracker tracker = EasyTracker.getInstance(getApp().getApplicationContext());
			// "&cd" is the screen-name field; it stays set on the shared tracker, so later hits
			// carry this name too.
			tracker.set("&cd", getClass().getSimpleName());
			tracker.send(MapBuilder.createAppView()
					.build());
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (isNeedLoad && getUserVisibleHint()) {
			onFirstVisible();
			isNeedLoad = false;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	

	/**
	 * 需要懒加载的时候重写这个方法
	 */
	public void onFirstVisible() {

	}
	public Hearts9Application getApp() {
		// Needs the fragment to be attached; getActivity() is null otherwise.
		return (Hearts9Application)getActivity().getApplication();
	}
	
	public BaseActivity getBaseActivity() {
		return mActivity;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (BaseActivity) activity;
	}

	protected String logTag() {
		return TAG;
	}
	
	protected void log(String msg) {
	}
	
	protected void dismissDialog() {
		if(mDialog!=null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		mDialog = null;
	}
	
	protected void showProgress(String message) {
		dismissDialog();
		mDialog = ProgressDialog.show(getActivity(), null, message, true, false);
		mDialog.show();
	}

    protected void showSoftInput(View v) {
        InputMethodManager ims = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, as hideSoftInput does.
        ims.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    protected void hideSoftInput(View v) {
        InputMethodManager ims = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        ims.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
    
    /**
     * Each overload stores its object under its own key with a matching result code, so the caller
     * tells them apart by code; the host must still finish for the result to arrive.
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
