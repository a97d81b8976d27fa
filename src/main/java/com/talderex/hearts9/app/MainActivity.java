package com.talderex.hearts9.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talderex.hearts9.BaseActivity;
import com.talderex.hearts9.Consts;
import com.talderex.hearts9.R;
import com.talderex.hearts9.fragment.TrendsFragment;
import com.talderex.hearts9.model.Notifications;
import com.talderex.hearts9.toolbox.BaseRequest;
import com.talderex.hearts9.toolbox.Ht9Request;
import com.talderex.hearts9.view.NotificationDrawable;

/**
 * The launcher: the trends feed, with the unread-notification count on the action bar.
 */
public class MainActivity extends BaseActivity {

    /**
     * NotificationDrawable draws its badge at a fixed point (57, 15), made for a 72px icon, so the
     * badge and the icon are drawn together on a canvas of that size.
     */
    private static final int BADGE_ICON_SIZE = 72;

    private MenuItem mNotificationItem;
    private int mNotiCount;

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new TrendsFragment()).commit();
        }
    }

    /**
     * Called by TrendsFragment on every feed load. Errors leave the last count in place.
     */
    public void fetchNotiCount() {
        BaseRequest<Notifications> request = Ht9Request.getInstance().fetchNotiCount(new Response.Listener<Notifications>() {
            @Override
            public void onResponse(Notifications response) {
                mNotiCount = response.total;
                updateNotificationIcon();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        request.setTag(this);
        addRequest(request);
    }

    private void updateNotificationIcon() {
        if (mNotificationItem == null) {
            return;
        }
        Drawable icon = getResources().getDrawable(R.drawable.ic_action_notifications);
        if (mNotiCount > 0) {
            Bitmap bitmap = Bitmap.createBitmap(BADGE_ICON_SIZE, BADGE_ICON_SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, BADGE_ICON_SIZE, BADGE_ICON_SIZE);
            icon.draw(canvas);
            new NotificationDrawable(String.valueOf(mNotiCount)).draw(canvas);
            icon = new BitmapDrawable(getResources(), bitmap);
        }
        mNotificationItem.setIcon(icon);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);
        mNotificationItem = menu.findItem(R.id.action_notifications);
        updateNotificationIcon();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_notifications:
                startActivity(new Intent(this, NotificationActivity.class));
                return true;
            case R.id.action_create_status:
                startActivity(new Intent(this, CreateStatusActivity.class));
                return true;
            case R.id.action_my_profile:
                Intent intent = new Intent(this, UserProfileActivity.class);
                intent.putExtra(Consts.KEY_USER, getActiveUser());
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
