/*
 * Uses the content provider lifecycle only to initialize NewsManager with a context, because
 * providers are created as the app process starts, before any activity runs. Every data operation
 * is inert: query, getType and insert return null, and delete and update report zero rows.
 */
package com.elriro.ibn;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.bravotix.news.NewsManager;

public class IbnProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        NewsManager.getInstance().init(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        return 0;
    }
}
