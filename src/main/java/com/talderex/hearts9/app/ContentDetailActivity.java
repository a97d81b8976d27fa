/*
 * Shows one content item passed in the intent under Consts.KEY_CONTENT, with an up arrow and no
 * title. The detail fragment is tagged "content_" plus the item's id, and the up arrow finishes
 * the activity.
 */
package com.talderex.hearts9.app;

import android.os.Bundle;
import android.view.MenuItem;

import com.talderex.hearts9.BaseActivity;
import com.talderex.hearts9.Consts;
import com.talderex.hearts9.R;
import com.talderex.hearts9.fragment.ContentDetailFragment;
import com.talderex.hearts9.model.Content;

public class ContentDetailActivity extends BaseActivity {

    private static final String TAG = ContentDetailActivity.class.getSimpleName();

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {

        setContentView(R.layout.activity_content_detail);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        final Content content = getIntent().getParcelableExtra(Consts.KEY_CONTENT);

        // Without a content extra the container stays empty. With one, a new fragment replaces the
        // old one on each creation, including recreation.
        if (content != null) {
            ContentDetailFragment contentFragment = ContentDetailFragment.newInstance(content);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, contentFragment,
                    "content_" + content.id).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // finish runs first, and the item still goes to the superclass afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
