/*
 * Base screen for the app's activities. On creation it runs an update check at most once a day,
 * then either sends the user to login and finishes, or takes the shared Volley request queue,
 * registers a receiver that finishes the screen on a finish broadcast, and hands over to the
 * subclass's onCreateActivity. Analytics are reported on start, stop, resume and pause. On destroy
 * it unregisters that receiver, cancels requests tagged with this activity and dismisses whatever
 * dialog is held in mDialog, the single slot that showProgress and the dismiss helpers share.
 */
package com.talderex.hearts9;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.talderex.amonsul.MobileStat;
import com.talderex.hearts9.app.LoginActivity;
import com.talderex.hearts9.model.User;
import com.talderex.hearts9.receiver.DownloadReceiver;
import com.talderex.hearts9.toolbox.Ht9Authenticator;
import com.talderex.volley.toolbox.OkVolley;
import com.google.analytics.tracking.android.EasyTracker;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public abstract class BaseActivity extends ActionBarActivity {
	private static final String TAG = BaseActivity.class.getSimpleName();
	private RequestQueue mRequestQueue;
	protected Dialog mDialog;
	/**
	 * Lets one ACTION_FINISH broadcast close every open screen that registered this receiver.
	 */
	private class FinishReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
	        if(intent.getAction().equals(Consts.ACTION_FINISH)) {
	        	finish();
	        }
		}
	}
	/**
	 * Created only once the login check passes, so it stays null on a screen finished in onCreate.
	 */
	private FinishReceiver mFinishReceiver;
	
	protected Ht9Authenticator getActiveAuthenticator() {
		return getApp().getActiveAuthenticator();
	}
	
	protected User getActiveUser() {
		Ht9Authenticator authenticator = getApp().getActiveAuthenticator();
		// Null when no one is logged in.
		return authenticator!=null?authenticator.getUserInfo():null;
	}
	
	/**
	 * Empty hook, run right after super.onCreate and ahead of the subclass's onCreateActivity.
	 */
	protected void requestWindowFeature() {
	}

	public static int getCharacterNum(String content) {
        // Null or empty gives 0; otherwise each char counts once plus once more if wide, e.g.
        // "ab中" gives 3 + 1 = 4.
        return (null == content || "".equals(content)) ? 0
                : content.length() + getChineseNum(content);
    }

    /**
     * 中文算两个字符
     */
    public static int getChineseNum(String s) {
        int num = 0;
        char[] myChar = s.toCharArray();
        for (int i = 0; i < myChar.length; i++) {
            // A byte cast keeps only chars 0 to 127 intact, so chars above 127 count as wide,
            // except U+FF80 to U+FFFF, which survive the sign-extended round trip.
            if ((char) (byte) myChar[i] != myChar[i]) {
                num++;
            }
        }
        return num;
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature();
		// Runs even when the screen is about to finish for login.
		checkUpdate();
		if(getSupportActionBar() != null) {
			getSupportActionBar().setIcon(R.drawable.ic_ab_logo);
		}
		// onNeedLogin has already started LoginActivity; finishing here keeps onCreateActivity
		// from ever running without a user, and leaves the queue and receiver null.
		if(onNeedLogin()){
			finish();
		} else {
			// The queue is one shared instance; onDestroy cancels only requests whose tag is this
			// activity.
			mRequestQueue = OkVolley.getInstance().getRequestQueue();
			mFinishReceiver = new FinishReceiver();
			if(shouldRegisterFinish()) {
				registerFinishReceiver();
			}
			onCreateActivity(savedInstanceState);
		}
	}
	
	
	
	protected abstract void onCreateActivity(Bundle savedInstanceState);

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(getApplicationContext()).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(getApplicationContext()).activityStop(this);
	}
	
	protected void registerFinishReceiver() {
		IntentFilter intentFilter = new IntentFilter(Consts.ACTION_FINISH);
		registerReceiver(mFinishReceiver, intentFilter);
	}
	
	protected void unregisterFinishReceiver() {
		// Checked again so a screen that returns false never unregisters a receiver it did not
		// register, which Android rejects with an exception; the override must give the same
		// answer at create and destroy.
		if(mFinishReceiver != null && shouldRegisterFinish()) {
			unregisterReceiver(mFinishReceiver);
		}
	}

	protected void addRequest(Request request) {
		mRequestQueue.add(request);
	}

	@Override
	protected void onDestroy() {
		unregisterFinishReceiver();
		super.onDestroy();
		// Null when the screen finished for login in onCreate.
		if(mRequestQueue != null) {
			onCancelRequest(mRequestQueue);
		}
		clearDialog();
	}
	protected void onCancelRequest(RequestQueue queue) {
		queue.cancelAll(this);
	}
	protected void showMessage(int messageId) {
		Toast.makeText(getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
	}
	protected void showMessage(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Public so that BaseFragment can forward Volley errors here.
	 */
	public void showMessage(VolleyError error) {
		Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobileStat.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobileStat.onPause(this);
	}
	public Hearts9Application getApp() {
		return (Hearts9Application)getApplication();
	}
	
	public void lengthFilter(EditText editText, int maxLength, final String errMsg) {
		// Overriding filter replaces LengthFilter's own count, so maxLength is measured with wide
		// chars counted twice. With maxLength 4 and "ab" typed, "中" gives 2 + 2 = 4 and is kept;
		// one more "c" gives 5 and is dropped.
		InputFilter[] filters={new InputFilter.LengthFilter(maxLength){
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // The text being replaced, dest from dstart to dend, is counted out.
                int destLen = getCharacterNum(dest.toString()) - getCharacterNum(dest.subSequence(dstart, dend).toString());
                int sourceLen = getCharacterNum(source.toString());
                if (destLen+sourceLen > maxLength) {
                	if(errMsg!=null) {
                		Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
                	}

                    // The whole insertion is dropped, not cut down to fit.
                    source = "";
                }
                return source;
            }
        }};

        editText.setFilters(filters);
	}
	
	protected void startLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		// SINGLE_TOP reuses a LoginActivity already on top instead of stacking another.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivityForResult(intent, Consts.ACTIVITY_REQUEST_AUTH);
	}
	
	protected String logTag() {
		return TAG;
	}
	
	protected void log(String msg) {
	}
	
	/**
	 * Returns true after starting login; subclasses can override to open without a user.
	 */
	protected boolean onNeedLogin() {
		boolean need = false;
		if(getActiveAuthenticator() == null) {
			need = true;
			startLogin();
		}
		return need;
	}
	
	/**
	 * Dismisses only a dialog that is showing, but empties the slot either way.
	 */
	protected void clearDialog() {
		if(mDialog!=null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		mDialog = null;
	}
	
	protected void dismissDialog() {
		if(mDialog!=null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		mDialog = null;
	}
	
	protected void showProgress(String message) {
		dismissDialog();
		// Indeterminate and not cancelable, so the back key does not close it; dismissDialog must.
		mDialog = ProgressDialog.show(this, null, message, true, false);
		mDialog.show();
	}
	
	/**
	 * Override to return false for screens that must survive the finish broadcast.
	 */
	protected boolean shouldRegisterFinish() {
		return true;
	}
	
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	protected void checkUpdate() {
		Hearts9Application app = getApp();
		// The last check time lives on the application object, so all screens share it;
		// 3600*1000*24 = 86,400,000 ms, one day, fits in an int.
		if(System.currentTimeMillis() - app.lastUpdateCheckTimeMillis >= 3600*1000*24) {
			app.lastUpdateCheckTimeMillis = System.currentTimeMillis();
			// The check runs on Wi-Fi only and shows nothing itself; the listener below builds the
			// dialog.
			UmengUpdateAgent.setUpdateOnlyWifi(true);
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.update(this);
			UmengUpdateListener listener=new UmengUpdateListener(){
				@Override
				public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
					// The answer comes later: a screen finished meanwhile (e.g. for login) shows no dialog.
					if (isFinishing()) {
						return;
					}
					switch (updateStatus) {
					// Only status 0 shows the dialog; any other status is ignored.
					case 0: 
						AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(BaseActivity.this).
								setTitle(R.string.has_update).
								setMessage(updateInfo.updateLog).
								setNegativeButton(R.string.download, new DialogInterface.OnClickListener(){
						            @Override
						            public void onClick(DialogInterface dialogInterface, int whichButton) {
						               Uri downloadUri = Uri.parse(updateInfo.path);
						               DownloadManager.Request  request = new DownloadManager.Request(downloadUri);
						               // The download may use any network, roaming or metered,
						               // though the check itself was Wi-Fi only.
						               request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
						               request.setTitle(getString(R.string.update_download_title, updateInfo.version));
						               request.setAllowedOverRoaming(true);
						               // setAllowedOverMetered exists only from Jelly Bean on,
						               // hence the guard and the TargetApi annotation.
						               if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						            	   request.setAllowedOverMetered(true);
						               }
						               request.setVisibleInDownloadsUi(true);
						               // Version "2.1" gives hearts9.2.1.apk in the public
						               // Downloads folder.
						               request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,String.format("hearts9.%1$s.apk", updateInfo.version));
						               DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
						               long id = downloadManager.enqueue(request);
						               // A new receiver is registered for each download and
						               // carries that download's id. It is registered on the
						               // application, so it outlives this screen without holding it.
						               getApplicationContext().registerReceiver(new DownloadReceiver(id), new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
						            }
								});
						dialogBuilder.create().show();
						break;
					}

				}
			};
			UmengUpdateAgent.setUpdateListener(listener);
		}

	}

}
