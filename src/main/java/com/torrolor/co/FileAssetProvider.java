/*
 * Serves bundled asset files through content URIs. The URI path, minus its leading slash, is used
 * as the asset name. That name is opened through the AssetManager captured in onCreate and
 * returned as an AssetFileDescriptor. query answers with a one-row cursor of display name, size
 * and MIME type so a receiving app can describe the file before reading it. Every URI is reported
 * as a JPEG, and insert, update and delete change nothing.
 */
package com.torrolor.co;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * FileAssetProvider is a ContentProvider which serves files from the app's assets/ directory.
 */
public class FileAssetProvider extends ContentProvider {
    /**
     * Returned by getType and put in every query row, whatever format the asset really has.
     */
    private static final String MIME_TYPE = "image/jpeg";

    /**
     * Assigned in onCreate, so the open and query methods assume the provider has already been
     * created.
     */
    private AssetManager assets;

    /**
     * The FileNotFoundException text comes from an app string resource formatted with the
     * requested URI.
     */
    private static String buildErrorMessage(Uri uri) {
        return AndromoApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return MIME_TYPE;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {
        // For a path of "/Gallery1/a.jpg", dropping the first character gives the asset name
        // "Gallery1/a.jpg".
        String filename = uri.getPath().substring(1);
        if (filename == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        try {
            // An IOException from openFd is rethrown as FileNotFoundException because that is the
            // only checked exception this override may declare.
            return assets.openFd(filename);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Same lookup as openTypedAssetFile; the requested mode is not consulted because assets
        // can only be read.
        String filename = uri.getPath().substring(1);
        if (filename == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        try {
            return assets.openFd(filename);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;  // Not supported.
    }

    @Override
    public Cursor query(
            Uri uri, String[] projectionIn, String selection, String[] selectionArgs,
            String sortOrder) {
        String filename = uri.getPath().substring(1);

        // Size stays 0 when the asset cannot be opened, and that 0 selects the projection without
        // a SIZE column.
        long size = 0;
        if (filename != null) {
            try {
                AssetFileDescriptor afd = assets.openFd(filename);
                if (afd != null) {
                    size = afd.getLength();
                    // The descriptor is opened only to read its length, so it is closed straight
                    // away.
                    afd.close();
                }
            } catch (IOException e) {
            }
        }

        String[] projection;
        // Row values must follow the order of the projection chosen here: a missing asset gives
        // name, type and data, while a 2048-byte asset adds SIZE 2048 as the second column.
        if (size == 0) {
            projection = new String[] {
                    OpenableColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA
            };
        } else {
            projection = new String[] {
                    OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA
            };
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        if (size == 0) {
            // The DATA column holds the last path segment rather than a filesystem path.
            cursor.addRow(new Object[] {
                    uri.getLastPathSegment(),
                    MIME_TYPE,
                    uri.getLastPathSegment()
            });
        } else {
            cursor.addRow(new Object[] {
                    uri.getLastPathSegment(),
                    size,
                    MIME_TYPE,
                    uri.getLastPathSegment()
            });
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
