package com.talderex.hearts9.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.talderex.hearts9.BaseActivity;
import com.talderex.hearts9.Consts;
import com.talderex.hearts9.R;
import com.talderex.hearts9.fragment.UserContentsCreatedFragment;
import com.talderex.hearts9.fragment.UserContentsHeartedFragment;
import com.talderex.hearts9.model.User;

/**
 * All contents a user created (KEY_TYPE 1) or hearted (any other type).
 */
public class UserContentsActivity extends BaseActivity {

    /**
     * Intent key of the list type: 1 for created contents, anything else for hearted ones.
     */
    public static final String KEY_TYPE = "type";

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_container);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        User user = getIntent().getParcelableExtra(Consts.KEY_USER);
        Fragment fragment;
        if (getIntent().getIntExtra(KEY_TYPE, 1) == 1) {
            getSupportActionBar().setTitle(getString(R.string.screen_title_user_created, user.name));
            fragment = UserContentsCreatedFragment.newInstance(user);
        } else {
            // This fragment sets its own title.
            fragment = UserContentsHeartedFragment.newInstance(user);
        }

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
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
