package com.mimetra.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.mimetra.util.DebugLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Hands other apps read-only descriptors for files in this app's cache directory, reached through
 * content URIs under this provider's authority.
 */
public class CachedFileProvider extends ContentProvider {

    UriMatcher uriMatcher;

    @Override
    public boolean onCreate() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        uriMatcher.addURI(getAuthority(getContext()), "*", 1);
        if (DebugLog.enabled)
            DebugLog.log("CachedFileProvider", "onCreate() - AUTHORITY [" + getAuthority(getContext()) + "]");
        return true;
    }

    /**
     * Must agree with the authority declared for this provider. For package com.example.app this
     * gives com.example.app.provider.cachefile.
     */
    public static String getAuthority(Context context) {
        return context.getPackageName() + ".provider.cachefile";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {

        if (DebugLog.enabled)
            DebugLog.log("CachedFileProvider", "openFile - Called with uri: '" + uri + "'." + uri.getLastPathSegment());
        switch (uriMatcher.match(uri)) {
            case 1:
                // The calling component want to open a file.
                // Get the last segment from the URI.

                // Create & return a ParcelFileDescriptor pointing to the file

                String path = getContext().getCacheDir() + File.separator + uri.getLastPathSegment();
                // getLastPathSegment returns decoded text, which may contain ".." or separators.
                // The path is therefore resolved and checked before it is opened.
                File file = new File(path);
                // Only files inside the cache directory may be opened
                String canonicalPath;
                String cacheDirPath;
                try {
                    // The canonical form resolves ".." and symbolic links. If it cannot be
                    // computed, the request is refused as an unknown file.
                    canonicalPath = file.getCanonicalPath();
                    cacheDirPath = getContext().getCacheDir().getCanonicalPath();
                } catch (IOException e) {
                    throw new FileNotFoundException("Unsupported uri: " + uri.toString());
                }
                // The trailing separator stops a sibling such as "cache2" from passing the prefix
                // test. It also rejects the cache directory itself.
                if (!canonicalPath.startsWith(cacheDirPath + File.separator)) {
                    throw new FileNotFoundException("Unsupported uri: " + uri.toString());
                }
                // Always opened read-only, whatever mode the caller asked for.
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            default:
                // So there is no match, this is not a known uri. Throw an
                // exception.
                if (DebugLog.enabled)
                    DebugLog.log("CachedFileProvider - openFile", "Unsupported uri: '" + uri + "'.");
                throw new FileNotFoundException("Unsupported uri: " + uri.toString());
        }

    }

    // The following methods are required by the ContentProvider but are not
    // used. So just return null or 0.
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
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
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }
}
