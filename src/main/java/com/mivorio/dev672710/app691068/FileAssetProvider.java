/*
 * Content provider that exposes the app's bundled assets by URI, using the URI path without its
 * leading slash as the asset name. query reports a single row of metadata. openAssetFile and
 * openTypedAssetFile return the asset's descriptor from AssetManager and turn any open failure
 * into a FileNotFoundException. Every file is reported as image/jpeg, and insert, update and
 * delete change nothing.
 */
package com.mivorio.dev672710.app691068;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Asset file content provider.
 */
public class FileAssetProvider extends ContentProvider
 {
    /**
     * Set in onCreate from the provider's context and used by every asset lookup.
     */
    private AssetManager assetManager;

    @Override
    public boolean onCreate()
    {
        assetManager = getContext().getAssets();
        return true;
    }

    static private String buildErrorMessage(Uri uri)
    {
        // Builds the not-found message from a string resource formatted with the URI.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        // Ignore - return 0
        return 0;
    }

    @Override
    public String getType(Uri uri)
    {
        // Only jpegs are supported
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        // Ignore - return null Uri
        return null;
    }

    /**
     * Provides metadata for the supplied Uri, including size and type.
     *
     * @param uri       Uri of file.
     * @param projection Metadata to include in the cursor.
     * @return Cursor representing the required file.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        long fileSize = 0;

        // For a URI whose path is /images/photo.jpg this gives images/photo.jpg, while the display
        // name and _data below become photo.jpg.
        final String filename = uri.getPath().substring(1);
        if (filename != null)
        {
            try
            {
                // openFd works only for assets stored uncompressed and throws otherwise. Any
                // failure here leaves the size at 0 instead of failing the query.
                final AssetFileDescriptor fd = assetManager.openFd(filename);
                if (fd != null)
                {
                    fileSize = fd.getLength();
                    try
                    {
                        fd.close();
                    }
                    catch (IOException ignored)
                    {
                    }
                }
            }
            catch (IOException ignored)
            {
            }
        }

        final String[] emptyFilePublishMetaColumns = new String[] { OpenableColumns.DISPLAY_NAME, "mime_type", "_data" };
        final String[] filledFilePublishMetaColumns = new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, "mime_type", "_data" };
        // A size of 0, whether from an empty asset or a failed open, drops the SIZE column, so
        // callers must look columns up by name.
        final String[] filePublishMetaColumns = fileSize == 0 ? emptyFilePublishMetaColumns : filledFilePublishMetaColumns;

        final MatrixCursor cursor = new MatrixCursor(filePublishMetaColumns);
        if (fileSize == 0)
        {
            cursor.addRow(new Object[] {uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
        }
        else
        {
            cursor.addRow(new Object[] {uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()});
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
    {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException
    {
        final String filename = uri.getPath().substring(1);
        if (filename == null)
        {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try
        {
            // The caller owns the returned descriptor and must close it.
            return assetManager.openFd(filename);
        }
        catch (IOException ignored)
        {
        }

        throw new FileNotFoundException(buildErrorMessage(uri));
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException
    {
        final String filename = uri.getPath().substring(1);
        if (filename == null)
        {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try
        {
            // The MIME type filter and options are ignored; this opens the asset the same way as
            // openAssetFile.
            return assetManager.openFd(filename);
        }
        catch (IOException ignored)
        {
        }
        throw new FileNotFoundException(buildErrorMessage(uri));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        // Ignore - return 0
        return 0;
    }
}
