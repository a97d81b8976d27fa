/*
 * Hosts the profile editing screen for a user taken from the intent's Consts.KEY_USER extra, or
 * from getActiveUser when that extra is absent. The layout is set in onCreateActivity. In
 * onCreate, a submit_text extra chooses which factory builds the form fragment, and the fragment
 * goes into the container only on a first start.
 */
package com.talderex.hearts9.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.talderex.hearts9.BaseActivity;
import com.talderex.hearts9.Consts;
import com.talderex.hearts9.R;
import com.talderex.hearts9.fragment.ChangeProfileFragment;
import com.talderex.hearts9.model.User;

public class ChangeProfileActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        User user = getIntent().getParcelableExtra(Consts.KEY_USER);
        if (user == null) {
            user = getActiveUser();
        }
        String submitText = getIntent().getStringExtra("submit_text");
        ChangeProfileFragment fragment;
        // A missing or empty submit_text uses the one-argument factory; any other text is passed
        // through as the submit label.
        if (TextUtils.isEmpty(submitText)) {
            fragment = ChangeProfileFragment.newInstance(user);
        } else {
            fragment = ChangeProfileFragment.newInstance(user, submitText);
        }
        // replace with a fixed tag leaves only this one profile fragment in the container. A
        // recreated screen keeps its restored form, with what was typed and a camera's pending photo.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "chang_profile").commit();
        }
    }


    /**
     * Adds nothing beyond the base window features.
     */
    @Override
    protected void requestWindowFeature() {
        super.requestWindowFeature();

    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_profile);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow closes this screen, and the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
