/*
 * Shows the interest subject selection on a screen with no action bar, and keeps a public set of
 * selected subject ids.
 */
package com.talderex.hearts9.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.ButterKnife;

import com.talderex.hearts9.BaseActivity;
import com.talderex.hearts9.R;
import com.talderex.hearts9.fragment.SelectInterestSubjectsFragment;

import java.util.HashSet;
import java.util.Set;

public class ChooseInterestsActivity extends BaseActivity {

    private final static String TAG = ChooseInterestsActivity.class.getSimpleName();

    /**
     * Starts empty each time the activity is created and is not saved by the shown code across
     * recreation.
     */
    public Set<Integer> selectSubjects = new HashSet<Integer>();

    @Override
    protected  void onCreateActivity(Bundle savedInstanceState) {

        setContentView(R.layout.activity_choose_interest);
        getSupportActionBar().hide();
        ButterKnife.inject(this);
        // Runs on every creation, including recreation, so any restored picker is replaced by a
        // new one.
        showInterests();
    }

    public void showInterests() {

        Fragment next = new SelectInterestSubjectsFragment();
        // replace removes whatever fragment the container already holds.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, next).commit();
    }


}
