package com.talderex.hearts9.app;

import android.os.Bundle;
import android.view.MenuItem;

import com.talderex.hearts9.BaseActivity;
import com.talderex.hearts9.Consts;
import com.talderex.hearts9.R;
import com.talderex.hearts9.fragment.SubjectContentsFragment;
import com.talderex.hearts9.model.Subject;

/**
 * A subject's contents. The subject name is the title, which the fragment shows only once its
 * header has scrolled away.
 */
public class SubjectDetailActivity extends BaseActivity {

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_container);

        Subject subject = getIntent().getParcelableExtra(Consts.KEY_SUBJECT);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle(subject.name);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container,
                    SubjectContentsFragment.newInstance(subject)).commit();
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
