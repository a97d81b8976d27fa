/*
 * Opens the hearts9.db SQLite file through ORMLite and hands out DAOs for the Subject and City
 * tables. onCreate builds both tables on first open, and onUpgrade wipes and rebuilds them when
 * DATABASE_VERSION rises. Both DAOs are created lazily and cached in fields until close() clears
 * them, so a helper can be reopened and will build fresh ones.
 */
package com.talderex.hearts9.toolbox;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.talderex.hearts9.R;
import com.talderex.hearts9.model.City;
import com.talderex.hearts9.model.Subject;

import java.sql.SQLException;

/**
 * Local cache of subjects and cities. Obtain it with
 * OpenHelperManager.getHelper(context, DatabaseHelper.class). The table configs come from
 * R.raw.ormlite_config, written by util.DatabaseConfigUtil.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "hearts9.db";
    /**
     * Raising this number makes onUpgrade drop both tables, discarding every cached row.
     */
    private static final int DATABASE_VERSION = 1;

    private RuntimeExceptionDao<Subject, Integer> mSubjectRuntimeDao;
    private RuntimeExceptionDao<City, Integer> mCityRuntimeDao;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Subject.class);
            TableUtils.createTable(connectionSource, City.class);
        } catch (SQLException e) {
            // The callback signature allows no checked exception, so a failed create surfaces as a
            // RuntimeException while the database is being opened.
            throw new RuntimeException(e);
        }
    }

    /**
     * The tables only cache server data, so an upgrade drops and recreates them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // true ignores errors such as a table that does not exist yet, so the upgrade still
            // goes on to recreate both tables.
            TableUtils.dropTable(connectionSource, Subject.class, true);
            TableUtils.dropTable(connectionSource, City.class, true);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        // Runs after both drops so the new schema starts from empty tables.
        onCreate(database, connectionSource);
    }

    /**
     * Created on first use. Its methods throw RuntimeException instead of SQLException.
     */
    public RuntimeExceptionDao<Subject, Integer> getSubjectRuntimeDao() {
        if (mSubjectRuntimeDao == null) {
            mSubjectRuntimeDao = getRuntimeExceptionDao(Subject.class);
        }
        return mSubjectRuntimeDao;
    }

    public RuntimeExceptionDao<City, Integer> getCityRuntimeDao() {
        if (mCityRuntimeDao == null) {
            mCityRuntimeDao = getRuntimeExceptionDao(City.class);
        }
        return mCityRuntimeDao;
    }

    @Override
    public void close() {
        super.close();
        // Cleared so that a getter called after close builds a new DAO rather than returning one
        // made for the closed connection.
        mSubjectRuntimeDao = null;
        mCityRuntimeDao = null;
    }
}
