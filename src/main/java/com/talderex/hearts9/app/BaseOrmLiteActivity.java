package com.talderex.hearts9.app;

import com.talderex.hearts9.BaseActivity;
import com.talderex.hearts9.toolbox.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.support.ConnectionSource;

/**
 * Base for screens whose fragments use the local database. The helper is taken on first use, so
 * fragments restored during onCreate can already reach it, and it is released in onDestroy.
 */
public abstract class BaseOrmLiteActivity extends BaseActivity {

    private DatabaseHelper mHelper;

    public DatabaseHelper getHelper() {
        if (mHelper == null) {
            mHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return mHelper;
    }

    public ConnectionSource getConnectionSource() {
        return getHelper().getConnectionSource();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHelper != null) {
            OpenHelperManager.releaseHelper();
            mHelper = null;
        }
    }
}
