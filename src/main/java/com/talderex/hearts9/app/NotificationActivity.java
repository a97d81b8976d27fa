package com.talderex.hearts9.app;

import android.os.Bundle;
import android.view.MenuItem;

import com.talderex.hearts9.BaseActivity;
import com.talderex.hearts9.R;
import com.talderex.hearts9.fragment.NotificationFragment;

/**
 * The active user's notifications; also opened from a push notification.
 */
public class NotificationActivity extends BaseActivity {

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_container);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.screen_action_notifications);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container,
                    new NotificationFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes this screen rather than navigating to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
