package com.talderex.hearts9.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.talderex.hearts9.BaseActivity;
import com.talderex.hearts9.Consts;
import com.talderex.hearts9.R;
import com.talderex.hearts9.fragment.UserFollowerFragment;
import com.talderex.hearts9.fragment.UserFollowingFragment;
import com.talderex.hearts9.model.User;

/**
 * The people a user hearts (FRIENDS_TYPE 8001) or the people who heart the user (8002). Without a
 * user in the intent the list is the active user's.
 */
public class UserFriendsActivity extends BaseActivity {

    /**
     * Intent key of the list type: 8001 for following, 8002 for followers.
     */
    public static final String FRIENDS_TYPE = "friends_type";

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_container);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        User user = getIntent().getParcelableExtra(Consts.KEY_USER);
        if (user == null) {
            user = getActiveUser();
        }
        Fragment fragment;
        if (getIntent().getIntExtra(FRIENDS_TYPE, 8001) == 8002) {
            getSupportActionBar().setTitle(R.string.heart_me_people);
            fragment = UserFollowerFragment.newInstance(user);
        } else {
            if (user.id == getActiveUser().id) {
                getSupportActionBar().setTitle(R.string.heart_people);
            } else {
                getSupportActionBar().setTitle(getString(R.string.ta_heart_people, user.getGenderString(this)));
            }
            fragment = UserFollowingFragment.newInstance(user);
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
