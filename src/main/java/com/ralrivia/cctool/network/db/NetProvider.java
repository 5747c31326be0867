/*
 * Concrete BaseProvider backed by DbHelper; its UriMatcher has no registered patterns and its
 * type-name list is empty, so the CRUD methods resolve tables from URI paths alone.
 */
package com.ralrivia.cctool.network.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralrivia.cctool.provider.base.BaseProvider;

import app.db.DbHelper;

public class NetProvider extends BaseProvider {

    @Override
    public UriMatcher createUriMatcher() {
        return new UriMatcher(UriMatcher.NO_MATCH);
    }

    @Override
    public String[] getTypeNames() {
        return new String[]{};
    }

    @Override
    public SQLiteOpenHelper createDbHelper() {
        return new DbHelper(getContext());
    }
}
