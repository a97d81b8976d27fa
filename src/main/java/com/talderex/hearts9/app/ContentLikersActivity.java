package com.talderex.hearts9.app;

import android.os.Bundle;
import android.view.MenuItem;

import com.talderex.hearts9.BaseActivity;
import com.talderex.hearts9.Consts;
import com.talderex.hearts9.R;
import com.talderex.hearts9.fragment.ContentLikersFragment;
import com.talderex.hearts9.model.Content;

/**
 * The people who hearted a content.
 */
public class ContentLikersActivity extends BaseActivity {

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_container);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.screen_title_likers);

        if (savedInstanceState == null) {
            Content content = getIntent().getParcelableExtra(Consts.KEY_CONTENT);
            getSupportFragmentManager().beginTransaction().replace(R.id.container,
                    ContentLikersFragment.newInstance(content)).commit();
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
