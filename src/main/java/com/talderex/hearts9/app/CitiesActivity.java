package com.talderex.hearts9.app;

import android.os.Bundle;
import android.view.MenuItem;

import com.talderex.hearts9.R;
import com.talderex.hearts9.fragment.CitiesFragment;

/**
 * City picker. The fragment keeps the cities in the local database and answers 1112 with the
 * chosen one.
 */
public class CitiesActivity extends BaseOrmLiteActivity {

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_container);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.screen_title_cities);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container,
                    new CitiesFragment()).commit();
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
