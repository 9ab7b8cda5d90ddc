/*
 * Minimal content provider standing in for MediaStore's image table; WallpaperTest registers it
 * under MediaStore.AUTHORITY. The paths list is the whole table: list index i is row _id i + 1.
 * Insert appends, query looks up rows by path, and tests read or add paths directly.
 */
package com.torrolor.co;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Test double of MediaStore's image rows: each row is an _id and the _data path it names.
 * Robolectric's own MediaStore refuses rows that name their _data, as newer platforms do, while
 * the galleries insert such rows.
 */
final class MediaStoreRows extends ContentProvider {
    /**
     * Index i holds the _data of row i + 1; clearing it resets ids to start at 1.
     */
    final List<String> paths = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Answers the galleries' one query: the _id of the rows whose _data is selectionArgs[0]. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the _id column is returned, whatever projection was asked for.
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns._ID});
        for (int i = 0; i < paths.size(); i++) {
            // The selection text is not read; only selectionArgs[0] is compared, so at least one
            // selection argument is required.
            if (paths.get(i).equals(selectionArgs[0])) {
                // Row ids count from 1: the second path in the list answers with _id 2.
                cursor.addRow(new Object[] {i + 1});
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
        // The new id equals the new size, so the first insert yields .../1, matching what query
        // reports for that path.
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri) {
        // No MIME types, deletions or updates are modelled; these return null and 0.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
